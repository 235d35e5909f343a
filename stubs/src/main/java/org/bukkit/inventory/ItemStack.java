// Stand-in for the Bukkit API (no registry serves it): a stack of items; metas are handed out and kept as copies.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private Meta meta = new Meta(null);

    public ItemStack(Material type){
        this.type = type;
    }

    public ItemMeta getItemMeta(){
        return new Meta(meta.name);
    }

    public boolean setItemMeta(ItemMeta itemMeta){
        meta = new Meta(itemMeta.getDisplayName());
        return true;
    }

    @Override
    public ItemStack clone(){
        ItemStack copy = new ItemStack(type);
        copy.meta = meta;
        return copy;
    }

    private static class Meta implements ItemMeta {
        private String name;

        Meta(String name){
            this.name = name;
        }

        public String getDisplayName(){
            return name;
        }

        public void setDisplayName(String name){
            this.name = name;
        }
    }
}
