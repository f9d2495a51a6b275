// Stand-in for Bukkit's HumanEntity: the entity that opens inventories.
package org.bukkit.entity;

public class HumanEntity extends Entity {

    public HumanEntity(String name) {
        super(name);
    }
}
