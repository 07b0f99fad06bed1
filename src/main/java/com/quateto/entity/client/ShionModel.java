/*
 * Binds ShionEntity to GachaCharacterModel under the name shion.
 */
package com.quateto.entity.client;

import com.quateto.entity.ShionEntity;

public class ShionModel extends GachaCharacterModel<ShionEntity> {

    public ShionModel() {
        super("shion");
    }
}
