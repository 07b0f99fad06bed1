/*
 * Binds GeldJrEntity to GachaCharacterModel under the name geld_jr.
 */
package com.quateto.entity.client;

import com.quateto.entity.GeldJrEntity;

public class GeldJrModel extends GachaCharacterModel<GeldJrEntity> {

    public GeldJrModel() {
        super("geld_jr");
    }
}
