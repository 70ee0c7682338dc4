// Stand-in for the Bukkit API: the base of a plug-in, with its logger, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Logger logger;
	private File configFile;
	private URL defaultConfig;
	private FileConfiguration config;

	final void init(String name, File dataFolder, URL embeddedConfig) {
		// This is a plain named logger, whereas Bukkit's plugin logger also puts the plugin name
		// in front of each message.
		logger = Logger.getLogger(name);
		configFile = new File(dataFolder, "config.yml");
		defaultConfig = embeddedConfig;
	}

	public Logger getLogger() {
		return logger;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try (InputStream in = defaultConfig.openStream()) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unreadable or malformed YAML throws here, whereas Bukkit logs the error and continues
		// with the defaults only.
		try {
			Map<String, Object> values = configFile.exists() ? load(configFile.toURI().toURL()) : new HashMap<String, Object>();
			config = new FileConfiguration(values, load(defaultConfig));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Map<String, Object> load(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new HashMap<String, Object>() : map;
		}
	}
}
