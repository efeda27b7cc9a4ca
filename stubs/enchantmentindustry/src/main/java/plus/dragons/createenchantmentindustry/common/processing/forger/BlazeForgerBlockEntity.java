// Stand-in for plus.dragons.createenchantmentindustry.common.processing.forger.BlazeForgerBlockEntity, not the real
// class: works the item put in it over FORGE_TIME ticks, then hands it out.
package plus.dragons.createenchantmentindustry.common.processing.forger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import plus.dragons.createenchantmentindustry.common.fluids.experience.BlazeExperienceBlockEntity;

public class BlazeForgerBlockEntity extends BlazeExperienceBlockEntity {
    public static final int FORGE_TIME = 100;

    protected ItemStack heldItem = ItemStack.f_41583_;
    /** Ticks left of the forging under way; -1 while idle. */
    protected int processingTime = -1;

    public BlazeForgerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Puts an item in; forging starts on the next tick. */
    public void setHeldItem(ItemStack stack) {
        heldItem = stack;
        processingTime = -1;
    }

    /** One game tick of this block. */
    public void tick() {
        if (heldItem.m_41619_()) return;
        if (processingTime < 0) {
            processingTime = FORGE_TIME;
        } else if (--processingTime == 0) {
            heldItem = ItemStack.f_41583_;
            processingTime = -1;
        }
    }

    /** The mod's own line: what is being forged. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("Blaze Forger: " + (heldItem.m_41619_() ? "empty" : heldItem.m_41786_().getString())));
        return true;
    }
}
