/*
 * Subclasses Tensura's black lightning blast projectile, passing only the entity type and level to
 * its parent and overriding shouldGrief to return false.
 */
package com.quateto.entity;

import io.github.manasmods.tensura.entity.magic.beam.BlackLightningBlastProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// Black lightning blast that never breaks blocks.
class RangaGobtaEntityClosure extends BlackLightningBlastProjectile {
   RangaGobtaEntityClosure(final RangaGobtaEntity owner, EntityType entityType, Level level) {
      super(entityType, level);
   }

   protected boolean shouldGrief() {
      return false;
   }
}
