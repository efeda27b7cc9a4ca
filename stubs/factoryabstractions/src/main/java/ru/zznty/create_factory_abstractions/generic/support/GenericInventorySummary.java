// Stand-in for ru.zznty.create_factory_abstractions.generic.support.GenericInventorySummary, not the real
// interface: a stock list in the mod's generic form, read back as Create's.
package ru.zznty.create_factory_abstractions.generic.support;

import com.simibubi.create.content.logistics.packager.InventorySummary;

public interface GenericInventorySummary {
    InventorySummary asSummary();
}
