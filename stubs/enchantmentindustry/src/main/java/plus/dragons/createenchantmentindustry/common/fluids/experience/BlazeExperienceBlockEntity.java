// Stand-in for plus.dragons.createenchantmentindustry.common.fluids.experience.BlazeExperienceBlockEntity, not the
// real class: the base of the blaze blocks that work with experience.
package plus.dragons.createenchantmentindustry.common.fluids.experience;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlazeExperienceBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    public BlazeExperienceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
