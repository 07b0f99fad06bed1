/*
 * Binds RimuruSlimeEntity to GachaCharacterModel under the name rimuru_slime.
 */
package com.quateto.entity.client;

import com.quateto.entity.RimuruSlimeEntity;

public class RimuruSlimeModel extends GachaCharacterModel<RimuruSlimeEntity> {

    public RimuruSlimeModel() {
        super("rimuru_slime");
    }
}
