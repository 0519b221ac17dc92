/*
 * Keeps the player's selected world, stage and level and stores them in preferences as one encoded
 * "world|stage|level" string under "levelnav" plus the settings key prefix. The constructor only
 * sets 1/1/1 defaults, so load must be called to restore a saved choice. Each setter saves at
 * once, and picking a world or stage resets the positions below it to 1.
 */
package app.dialogs;

import com.badlogic.gdx.Preferences;

import app.util.StringUtils;

public class LevelNav
{
	private final GameApp game;
	private final Preferences prefs;
	private String keyPrefix = "";
	private int stage;
	private int world;
	private int level;

	public LevelNav(GameApp game)
	{
		this.game = game;
		this.prefs = game.getPreferences();

		reset();
	}

	/**
	 * Writes all three values as a single entry and flushes, so a read never sees one value
	 * updated without the others.
	 */
	private synchronized void save()
	{
		String encoded = StringUtils.encode(world + "|" + stage + "|" + level);
		prefs.putString("levelnav" + keyPrefix, encoded);
		prefs.flush();
	}

	private void reset()
	{
		world = 1;
		stage = 1;
		level = 1;
		// The prefix is re-read from settings on every reset, so load always uses the current
		// profile's key.
		keyPrefix = game.getSettings().getKeyPrefix();
	}

	public synchronized int getStage()
	{
		return this.stage;
	}

	public synchronized int getWorld()
	{
		return world;
	}

	public synchronized int getLevel()
	{
		return level;
	}

	/**
	 * Any decoding or parsing failure is swallowed; a failure partway through keeps the fields
	 * already parsed and leaves the rest at 1.
	 */
	public synchronized void load()
	{
		reset();
		String encoded = prefs.getString("levelnav" + keyPrefix);
		if (StringUtils.isEmpty(encoded))
			reset();
		try
		{
			String decoded = StringUtils.decode(encoded);
			if (!StringUtils.isEmpty(decoded))
			{
				String[] parts = StringUtils.split(decoded, '|');
				if (parts != null && parts.length == 3)
				{
					world = Integer.parseInt(parts[0]);
					stage = Integer.parseInt(parts[1]);
					level = Integer.parseInt(parts[2]);
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	public synchronized void setStage(int value)
	{
		stage = value;
		level=1;
		save();
	}

	/**
	 * For example, setWorld(3) from 2/4/7 stores 3/1/1.
	 */
	public synchronized void setWorld(int value)
	{
		world = value;
		stage=1;
		level=1;
		save();
	}

	public synchronized void setLevel(int value)
	{
		level = value;
		save();
	}
}
