// Stand-in for plus.dragons.createenchantmentindustry.common.processing.enchanter.EnchanterBehaviour, not the real
// class: the level the Blaze Enchanter enchants at (scrolled on the block) and the enchanting itself.
package plus.dragons.createenchantmentindustry.common.processing.enchanter;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class EnchanterBehaviour extends ScrollValueBehaviour {
    public static final BehaviourType<EnchanterBehaviour> TYPE = new BehaviourType<>();
    /** The enchantment put on items; how the mod picks one is not modelled. */
    public static final Enchantment ENCHANTMENT = new Enchantment();

    public EnchanterBehaviour() {
        value = 1;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    /** A copy of the stack, enchanted at this behaviour's level. */
    public ItemStack getResult(ItemStack stack) {
        ItemStack result = stack.m_41777_();
        result.m_41663_(ENCHANTMENT, value);
        return result;
    }
}
