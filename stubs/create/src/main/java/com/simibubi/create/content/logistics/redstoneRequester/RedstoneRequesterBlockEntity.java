// Stand-in for com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlockEntity, not the real
// class: sends its stored order to an address when powered.
package com.simibubi.create.content.logistics.redstoneRequester;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneRequesterBlockEntity extends SmartBlockEntity {
    /** The address the order goes to. */
    public String encodedTargetAddress = "";

    public RedstoneRequesterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
