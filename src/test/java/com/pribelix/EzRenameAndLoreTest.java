/*
 * Drives the EzRenameAndLore plug-in through StandInServer and compares the exact text it prints,
 * colour codes included. Each test builds a new server over a new temporary folder, so it starts
 * from a freshly saved config.yml, no permissions and air in hand. run clears the buffer first and
 * returns only what its own lines printed. edit rewrites the saved config.yml as plain text, which
 * matters only after a reload.
 */
package com.pribelix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the built plugin.yml and config.yml into the stand-in server and types commands as a user would.
class EzRenameAndLoreTest {
	/**
	 * JUnit makes a fresh folder for each test, and the server keeps the plug-in's data under
	 * plugins/EzRenameAndLore inside it.
	 */
	@TempDir
	File folder;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// The project must be built with its resources first, because the plug-in is loaded from
		// that folder.
		server = new StandInServer(new File("target/classes"), folder, new PrintStream(buffer, true, StandardCharsets.UTF_8));
	}

	String run(String... lines) {
		buffer.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	void edit(String from, String to) throws Exception {
		Path config = new File(folder, "plugins/EzRenameAndLore/config.yml").toPath();
		// replace changes every match and silently changes nothing when from is absent, so a
		// mistyped from shows up only as a failed assertion.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void enablingSavesTheDefaultConfig() throws Exception {
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
				Files.readString(new File(folder, "plugins/EzRenameAndLore/config.yml").toPath()));
	}

	@Test
	void renameNamesTheHeldItem() {
		// The hand still holds air, whose meta is null, so the rename is refused.
		assertEquals("[Player] §cYou can not rename this item.\n", run("perm EzRenameAndLore.rename", "/rename Nothing"));
		// &6 becomes §6 with §r put in front, and the lore stays null because only the name was
		// set.
		assertEquals("[Player] §aYour item is now named §r§6My Sword\n[Server] STICK, name: §r§6My Sword, lore: null\n",
				run("perm EzRenameAndLore.renamecolor", "hold STICK", "/rename &6My Sword", "hand"));
	}

	@Test
	void loreSetsTheLines() {
		assertEquals("[Player] §cYou can not set the lore of this item.\n", run("perm EzRenameAndLore.lore", "/lore Nothing"));
		assertEquals("[Player] §aThe lore of your item is set.\n[Server] STICK, name: null, lore: [first line, §6second]\n",
				run("perm EzRenameAndLore.lorecolor", "hold STICK", "/lore first line <n> &6second", "hand"));
		// A leading <n> gives an empty first line and <n> <n> an empty line between, so the lore
		// becomes [, top, , end] and replaces the earlier lore.
		run("/lore <n> top <n> <n> end");
		assertEquals("[Server] STICK, name: null, lore: [, top, , end]\n", run("hand"));
	}

	@Test
	void creditNamesTheAuthor() {
		assertEquals("[Player] §6The EzRenameAndLore plugin was created by sample_author\n", run("/ezcredit"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		// This rename runs on the unedited config, so the new text below can only come from
		// ezreload reading the file again.
		run("perm EzRenameAndLore.reload", "perm EzRenameAndLore.rename", "hold STICK", "/rename first");
		edit("Your item is now named", "Renamed to");
		assertEquals("[Player] §aEzRenameAndLore reloaded its config.\n[Player] §aRenamed to §rsecond\n", run("/ezreload", "/rename second"));
	}

	@Test
	void withoutColourPermissionAmpersandsAreStripped() {
		run("perm EzRenameAndLore.rename", "perm EzRenameAndLore.lore", "hold STICK", "/rename &6Gold", "/lore &6Old <n> &bTale");
		// Only the ampersand is dropped and the code letter stays as text, giving 6Gold and bTale.
		assertEquals("[Server] STICK, name: §r6Gold, lore: [6Old, bTale]\n", run("hand"));
	}

	@Test
	void whitelistAllowsOnlyListedItems() throws Exception {
		edit("-list: all", "-list: whitelist");
		// ezreload has no slash, so the console reloads; the results rely on the saved whitelist
		// naming DIAMOND_SWORD but not STICK.
		run("ezreload", "perm EzRenameAndLore.rename", "perm EzRenameAndLore.lore", "hold DIAMOND_SWORD");
		assertEquals("[Player] §aYour item is now named §rBlade\n[Player] §aThe lore of your item is set.\n", run("/rename Blade", "/lore Sharp"));
		assertEquals("[Player] §cYou can not rename this item.\n[Player] §cYou can not set the lore of this item.\n"
				+ "[Server] STICK, name: null, lore: null\n", run("hold STICK", "/rename Blade", "/lore Sharp", "hand"));
	}

	@Test
	void blacklistRefusesListedItemsUnlessExempt() throws Exception {
		edit("-list: all", "-list: blacklist");
		run("ezreload", "perm EzRenameAndLore.rename", "perm EzRenameAndLore.lore", "hold BEDROCK");
		assertEquals("[Player] §cYou can not rename this item.\n[Player] §cYou can not set the lore of this item.\n", run("/rename Rock", "/lore Hard"));
		// The saved blacklist must name BEDROCK, and the exempt permissions then let both commands
		// through.
		run("perm EzRenameAndLore.renameexempt", "perm EzRenameAndLore.loreexempt", "/rename Rock", "/lore Hard");
		assertEquals("[Server] BEDROCK, name: §rRock, lore: [Hard]\n", run("hand"));
	}

	@Test
	void withoutPermissionNothingChanges() throws Exception {
		run("/rename Name");
		// No reload follows this edit, so the refusal below still shows the text that was read
		// before it.
		edit("You can not rename", "No renaming");
		assertEquals("[Player] §cYou have no permission to reload.\n[Player] §cYou can not rename this item.\n"
				+ "[Player] §cYou have no permission to set lore.\n[Server] AIR\n",
				run("/ezreload", "/rename Name", "/lore Text", "hand"));
	}

	@Test
	void withoutArgumentsUsageIsShown() {
		// The plug-in prints its own usage, so StandInServer's Usage fallback for a false
		// onCommand never appears.
		assertEquals("[Player] §cUsage: /rename <name>\n[Player] §cUsage: /lore <text>, where <n> starts a new line\n",
				run("perm EzRenameAndLore.rename", "perm EzRenameAndLore.lore", "/rename", "/lore"));
	}

	@Test
	void consoleCanOnlyReload() throws Exception {
		// The console's reload message already shows the edited text, so it is read from the
		// config after reloading.
		edit("reloaded its config", "reloaded");
		assertEquals("[Console] §cOnly a player can rename items.\n[Console] §cOnly a player can set lore.\n"
				+ "[Console] §aEzRenameAndLore reloaded.\n", run("rename Name", "lore Text", "ezreload"));
	}
}
