/*
 * Adds chat commands that rename the item in a player's main hand, set its lore, show a credit
 * line and reload the config. Every reply except the credit line is read from config keys such as
 * Rename-success or Lore-fail, and & is turned into § before sending, so the messages rely on the
 * config.yml written on enable. Both item commands first check a base permission. Holders of the
 * matching exempt permission skip material filtering. For everyone else, the Rename-list or
 * Lore-list setting picks whitelist or blacklist mode against material names, and any other value
 * allows every item.
 */
package com.pribelix;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class EzRenameAndLore extends JavaPlugin {
	@Override
    public void onEnable(){
        getLogger().info("Ez Rename and Lore is now running :)");
        getLogger().info("Made by sample_author");
        // Done at enable so the config file exists before any command reads its messages.
        registerConfig();
        }
        @Override
        public void onDisable(){
        }
 
        /**
         * saveDefaultConfig copies the bundled config.yml into the data folder only when no file
         * is there, so a server owner's edits are kept.
         */
        private void registerConfig() {
        saveDefaultConfig();
        
        }
        /**
         * Refers to this same instance, so every plugin.getConfig() call below reads the config
         * that reloadConfig replaces.
         */
        EzRenameAndLore plugin = this;
    @Override
    public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args){
        // Every branch ends at the single return true, so Bukkit never falls back to printing the
        // command's usage text.
        if(cmd.getName().equalsIgnoreCase("rename")){
        	// Players with no arguments and console senders both land in the else near the end of
        	// this branch.
        	if (sender instanceof Player && args.length >= 1) {
        		Player player = (Player) sender;
        		if(player.hasPermission("EzRenameAndLore.rename")){
        			String name = "";
        			for (String temp: args) {
        				name += (temp + " ");
        			}
        			// Drops the trailing space the loop adds after the last word: args
        			// ["My","Sword"] build "My Sword " and become "My Sword". At least one
        			// argument is guaranteed here, so the cut never goes below zero.
        			name=name.substring(0, name.length() - 1);
        			// Without the color permission each & is removed rather than left in, so plain
        			// players can't write formatting codes.
        			if(player.hasPermission("EzRenameAndLore.renamecolor")) {
        			name=name.replaceAll("&","§");
        			}	else {
        			name=name.replaceAll("&","");
        			}
        			PlayerInventory inv = player.getInventory();
        			ItemStack heldItem = inv.getItemInMainHand();
        				// An empty hand holds air, which has no meta to name.
        				if (heldItem.getItemMeta() == null) {
        					player.sendMessage(plugin.getConfig().getString("Rename-fail").replaceAll("&", "§"));
        				} else
        				if(player.hasPermission("EzRenameAndLore.renameexempt")) {
        					ItemMeta heldMeta = heldItem.getItemMeta();
    	        			// The RESET code starts the name from plain formatting instead of the
    	        			// game's default style for custom names.
    	        			heldMeta.setDisplayName(ChatColor.RESET + name);
    	        			heldItem.setItemMeta(heldMeta);
    	        			String msg = plugin.getConfig().getString("Rename-success").replaceAll("&", "§");
    	        			// <i> in the configured message is the placeholder for the new name.
    	        			msg = msg.replace("<i>", name);
    	        			player.sendMessage(msg);	
        				} else {
        			// Any Rename-list value other than whitelist or blacklist falls through to the
        			// final else, which renames every item.
        			if (plugin.getConfig().getString("Rename-list").equalsIgnoreCase("whitelist")) {
	    				List<String> renameWhitelist = plugin.getConfig().getStringList("Rename-whitelist");
	    				boolean inList = false;
	    				// Each entry must be an exact Material constant name such as DIAMOND_SWORD
	    				// for valueOf to match. Once a match sets inList, the next pass breaks
	    				// out.
	    				for (String item: renameWhitelist) {
	    					if (inList) {
	    						break;
	    					} else if (heldItem.getType() == Material.valueOf(item)) {
	    						inList = true;
	    					}
	    				}
	    				if (inList) {
	    					ItemMeta heldMeta = heldItem.getItemMeta();
		        			heldMeta.setDisplayName(ChatColor.RESET + name);
		        			heldItem.setItemMeta(heldMeta);
		        			String msg = plugin.getConfig().getString("Rename-success").replaceAll("&", "§");
		        			msg = msg.replace("<i>", name);
		        			player.sendMessage(msg);
	    				} else {
	    					player.sendMessage(plugin.getConfig().getString("Rename-fail").replaceAll("&", "§"));
	    				}
        				} else if (plugin.getConfig().getString("Rename-list").equalsIgnoreCase("blacklist")) {
        					// Blacklist mode inverts the result: a match refuses the rename and no
        					// match allows it.
        					List<String> renameBlacklist = plugin.getConfig().getStringList("Rename-blacklist");
    	    				boolean inList = false;
    	    				for (String item: renameBlacklist) {
    	    					if (inList) {
    	    						break;
    	    					} else if (heldItem.getType() == Material.valueOf(item)) {
    	    						inList = true;
    	    					}
    	    				}
    	    				if (inList) {
    	    					player.sendMessage(plugin.getConfig().getString("Rename-fail").replaceAll("&", "§"));
    	    				} else {
    	    					ItemMeta heldMeta = heldItem.getItemMeta();
    		        			heldMeta.setDisplayName(ChatColor.RESET + name);
    		        			heldItem.setItemMeta(heldMeta);
    		        			String msg = plugin.getConfig().getString("Rename-success").replaceAll("&", "§");
    		        			msg = msg.replace("<i>", name);
    		        			player.sendMessage(msg);
    	    				}
        		} else {
        			ItemMeta heldMeta = heldItem.getItemMeta();
        			heldMeta.setDisplayName(ChatColor.RESET + name);
        			heldItem.setItemMeta(heldMeta);
        			String msg = plugin.getConfig().getString("Rename-success").replaceAll("&", "§");
        			msg = msg.replace("<i>", name);
        			player.sendMessage(msg);
        		}
        	}
        		} else {
        			// Players lacking EzRenameAndLore.rename get the same Rename-fail message as
        			// an item without meta or a list refusal.
        			player.sendMessage(plugin.getConfig().getString("Rename-fail").replaceAll("&", "§"));
        		}
        	} else {
        		// A console sender reaches Rename-player whether or not it passed arguments.
        		if (sender instanceof Player && args.length < 1) {
        		sender.sendMessage(plugin.getConfig().getString("Rename-empty").replaceAll("&", "§"));
        		} else {
        			sender.sendMessage(plugin.getConfig().getString("Rename-player").replaceAll("&", "§"));
        			}
        	}
        } else
        if(cmd.getName().equalsIgnoreCase("lore")) {
        	if (sender instanceof Player && args.length >= 1) {
        		Player player = (Player) sender;
        		if(player.hasPermission("EzRenameAndLore.lore")) {
        		List <String> lore = new ArrayList<String>();
        		int loreLine = 0;
        		// an argument containing "<n>" starts a new lore line
        		for (String temp: args) {
        			// Arguments ["Hello","world","<n>","Second"] give ["Hello world","Second"],
        			// because the standalone "<n>" only advances loreLine and is never stored. An
        			// argument like "end<n>" both advances the line and is stored, and its "<n>"
        			// is stripped later. Uppercase "<N>" matches the skip test but not contains,
        			// so it is dropped without starting a new line.
        			if (temp.contains("<n>")) {
        				loreLine++;
        			}
        			try {
        				if (!(temp.equalsIgnoreCase("<n>"))){
        					// lore.get throws IndexOutOfBoundsException when loreLine has no entry
        					// yet, which sends the first word of each line to the catch block.
        					lore.set(loreLine, lore.get(loreLine) + " " + temp);
        				}
        			} catch (IndexOutOfBoundsException e) {	
        				// This is reached when lore has no entry at loreLine yet, so the argument
        				// starts that line. Lines skipped by a leading or repeated "<n>" stay empty.
        				while (lore.size() < loreLine) {
        					lore.add("");
        				}
        				lore.add(loreLine,temp);
        			}
        		}
        		// loreLine is reused as the index of the element the loops below rewrite.
        		loreLine = 0;
        		if(player.hasPermission("EzRenameAndLore.lorecolor")) {
        			for (String temp: lore) {
        				// ArrayList.set replaces in place without a structural change, so the
        				// for-each iterator keeps going.
        				lore.set(loreLine,temp.replaceAll("&","§"));
        				// The <n> markers are removed only after splitting, and this removal is
        				// case-sensitive.
        				lore.set(loreLine,lore.get(loreLine).replaceAll("<n>",""));
        				loreLine++;
        			}
        		} else {
        			for (String temp: lore) {
        				lore.set(loreLine,temp.replaceAll("&",""));
        				lore.set(loreLine,lore.get(loreLine).replaceAll("<n>",""));
        				loreLine++;
        			}
        		}
        		PlayerInventory inv = player.getInventory();
        		ItemStack heldItem = inv.getItemInMainHand();
    			// Unlike in rename, the meta is fetched once and reused by every branch below.
    			ItemMeta heldMeta = heldItem.getItemMeta();
    			if (heldMeta == null) {
    				player.sendMessage(plugin.getConfig().getString("Lore-fail").replaceAll("&", "§"));
    			} else
    			if (player.hasPermission("EzRenameAndLore.loreexempt")) {
    				heldMeta.setLore(lore);
    				heldItem.setItemMeta(heldMeta);
    				// Lore-success gets no <i> substitution, unlike the rename message.
    				player.sendMessage(plugin.getConfig().getString("Lore-success").replaceAll("&", "§"));
    			} else {
    				// Uses the same mode selection as rename, read from Lore-list and the
    				// Lore-whitelist or Lore-blacklist material names.
    				if (plugin.getConfig().getString("Lore-list").equalsIgnoreCase("whitelist")) {
        				List<String> loreWhitelist = plugin.getConfig().getStringList("Lore-whitelist");
        				boolean inList = false;
        				for (String item: loreWhitelist) {
        					if (inList) {
        						break;
        					} else if (heldItem.getType() == Material.valueOf(item)) {
        						inList = true;
        					}
        				}
        				if (inList) {
        					heldMeta.setLore(lore);
        					heldItem.setItemMeta(heldMeta);
        					player.sendMessage(plugin.getConfig().getString("Lore-success").replaceAll("&", "§"));
        				} else {
        					player.sendMessage(plugin.getConfig().getString("Lore-fail").replaceAll("&", "§"));
        				}
            				} else if (plugin.getConfig().getString("Lore-list").equalsIgnoreCase("blacklist")) {
            					List<String> loreBlacklist = plugin.getConfig().getStringList("Lore-blacklist");
        	    				boolean inList = false;
        	    				for (String item: loreBlacklist) {
        	    					if (inList) {
        	    						break;
        	    					} else if (heldItem.getType() == Material.valueOf(item)) {
        	    						inList = true;
        	    					}
        	    				}
            	    				if (inList) {
        	    					player.sendMessage(plugin.getConfig().getString("Lore-fail").replaceAll("&", "§"));
        	    				} else {
        	    					heldMeta.setLore(lore);
        	    					heldItem.setItemMeta(heldMeta);
        	    					player.sendMessage(plugin.getConfig().getString("Lore-success").replaceAll("&", "§"));
            	    			
            	    				}
            	    			} else {
            	    				heldMeta.setLore(lore);
            	    				heldItem.setItemMeta(heldMeta);
            	    				player.sendMessage(plugin.getConfig().getString("Lore-success").replaceAll("&", "§"));
        		}
    			}
        	} else {
        		// This refusal uses its own Lore-permission key, where rename reuses Rename-fail.
        		player.sendMessage(plugin.getConfig().getString("Lore-permission").replaceAll("&", "§"));
        	}
        	}else {
        		if (sender instanceof Player && args.length < 1) {
        			sender.sendMessage(plugin.getConfig().getString("Lore-empty").replaceAll("&", "§"));
        		} else {
        			sender.sendMessage(plugin.getConfig().getString("Lore-player").replaceAll("&", "§"));
        			}
        	}
        } else if (cmd.getName().equalsIgnoreCase("ezcredit")) {
        	// A fixed credit line, sent to any sender without a permission check.
        	sender.sendMessage("§6The EzRenameAndLore plugin was created by sample_author");
        } else if (cmd.getName().equalsIgnoreCase("ezreload")) {
        	// Only players are checked for EzRenameAndLore.reload, and the console reloads
        	// unconditionally.
        	if (sender instanceof Player) {
        		Player player = (Player) sender;
        		if (player.hasPermission("EzRenameAndLore.reload")) {
        			reloadConfig();
        			// Read after reloadConfig, so the success text comes from the freshly loaded
        			// file.
        			player.sendMessage(plugin.getConfig().getString("Reload-success").replaceAll("&", "§"));
        		} else {
        			player.sendMessage(plugin.getConfig().getString("Reload-fail").replaceAll("&", "§"));
        		}
        	} else {
        		reloadConfig();
        		sender.sendMessage(plugin.getConfig().getString("Reload-success").replaceAll("&", "§"));
        	}
        }
        return true;
    }
}
