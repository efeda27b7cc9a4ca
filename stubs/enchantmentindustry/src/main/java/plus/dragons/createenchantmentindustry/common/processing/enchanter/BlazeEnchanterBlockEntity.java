// Stand-in for plus.dragons.createenchantmentindustry.common.processing.enchanter.BlazeEnchanterBlockEntity, not
// the real class: enchants the item put in it over ENCHANT_TIME ticks.
package plus.dragons.createenchantmentindustry.common.processing.enchanter;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import plus.dragons.createenchantmentindustry.common.fluids.experience.BlazeExperienceBlockEntity;

public class BlazeEnchanterBlockEntity extends BlazeExperienceBlockEntity {
    public static final int ENCHANT_TIME = 200;

    protected EnchanterBehaviour enchanter;
    protected ItemStack heldItem = ItemStack.f_41583_;
    /** Ticks left of the enchanting under way; -1 while idle. */
    protected int processingTime = -1;

    public BlazeEnchanterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        enchanter = new EnchanterBehaviour();
        addBehaviour(enchanter);
    }

    public boolean isActive() {
        return processingTime > 0;
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    /** Puts an item in; an unenchanted one starts enchanting on the next tick. */
    public void setHeldItem(ItemStack stack) {
        heldItem = stack;
        processingTime = -1;
    }

    /** One game tick of this block. */
    public void tick() {
        if (heldItem.m_41619_() || heldItem.m_41793_()) return;
        if (processingTime < 0) {
            processingTime = ENCHANT_TIME;
        } else if (--processingTime == 0) {
            heldItem = enchanter.getResult(heldItem);
            processingTime = -1;
        }
    }

    /** The mod's own line: the level it enchants at. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("Blaze Enchanter: level " + enchanter.value));
        return true;
    }
}
