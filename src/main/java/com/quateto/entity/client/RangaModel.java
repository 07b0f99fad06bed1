/*
 * Binds RangaEntity to GachaCharacterModel under the name ranga.
 */
package com.quateto.entity.client;

import com.quateto.entity.RangaEntity;

public class RangaModel extends GachaCharacterModel<RangaEntity> {

    public RangaModel() {
        super("ranga");
    }
}
