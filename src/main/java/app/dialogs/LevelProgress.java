/*
 * Tracks the player's position through 7 worlds of 10 stages of 10 levels and keeps per-level,
 * per-stage and per-world statistics in preferences. The position is saved as an encoded
 * "world|stage|level" string under "levelprog" plus the settings key prefix, and loadProgress
 * restores it. Statistics are Stats records under keys built from that prefix and the current
 * position. recordWords, recordStats and updateStats add the same increments to the level, stage
 * and world records, so stage and world totals change together with their levels. Bonus words and
 * reveal counts for the current level are kept under the level key with "_w" and "_h" appended.
 */
package app.dialogs;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import app.ui.PointListCodec;
import app.util.StringUtils;

public class LevelProgress
{
	private GameApp game;
	private Preferences prefs;
	private String keyPrefix = "";
	/**
	 * The current position; every key helper and stats getter reads these, so they pick which
	 * records are read and written.
	 */
	private int worldNo, stageNo, levelNo;

	public LevelProgress(GameApp game)
	{
		bind(game);
	}

	private synchronized void saveProgress()
	{
		String encoded=StringUtils.encode(worldNo+"|"+stageNo+"|"+levelNo);
		prefs.putString("levelprog"+keyPrefix,encoded);
		prefs.flush(); 
	}
	
	private void bind(GameApp game)
	{
		this.game=game;
		this.prefs=game.getPreferences();

		resetProgress();
	}
	
	/**
	 * Defaults to 1/1/1 and picks up the current key prefix; bind calls it, so every constructor
	 * starts with a prefix.
	 */
	private void resetProgress()
	{
		worldNo=1;
		stageNo=1;
		levelNo=1;
		keyPrefix=game.getSettings().getKeyPrefix();
	}


	// returns true when a stage was completed; after the last world it starts over at 1.1.1
	public synchronized boolean advance()
	{
		boolean ret=false;

		if (levelNo<10)
				levelNo++;
		else
				{
					ret=true;
					if (stageNo<10)
					{
					stageNo++;
					levelNo=1;
					}
				else
				{
					if(worldNo<7)
					{
						worldNo++;
						stageNo=1;
						levelNo=1;
					}
					else
					{
						worldNo=1;
						stageNo=1;
						levelNo=1;
					}
				}
				}
		saveProgress();
		return ret;
	}


	/**
	 * Sets the level's best to limit and applies the same change to the stage and world records.
	 * For example, with best 8, count 12 and limit 10, bestDelta is +2 and countDelta is -2, so
	 * the level ends at best 10 and count 10. A count at or below limit is left as it is. If best
	 * already equals limit, nothing is written.
	 */
	public void updateStats(int limit)
	{
		try
		{
			Stats levelStats=getLevelStats();
			if (levelStats==null) return ;
			if(levelStats.best== limit) return;
			Stats stageStats=getStageStats();
			Stats worldStats=getWorldStats();

			int bestDelta=0;
			if(limit!=levelStats.best) bestDelta= limit -levelStats.best;

			int countDelta=0;
			if (levelStats.count> limit) countDelta= limit -levelStats.count;

			levelStats.best+=bestDelta;
			levelStats.count+=countDelta;

			prefs.putString(levelKey(worldNo,stageNo,levelNo),levelStats.serialize());
			if(stageStats!=null)
			{
				stageStats.best+=bestDelta;
				stageStats.count+=countDelta;
				prefs.putString(stageKey(worldNo,stageNo),stageStats.serialize());
			}
			if(worldStats!=null)
			{
				worldStats.best+=bestDelta;
				worldStats.count+=countDelta;
				prefs.putString(worldKey(worldNo),worldStats.serialize());
			}
			prefs.flush();

		}
		catch (Exception ignored)
		{

		}



	}

	public synchronized  int getStageNo()
	{
		return  this.stageNo;
	}
	
	public synchronized int getWorldNo()
	{
		return worldNo;
	}

	public synchronized int getLevelNo()
	{
		return levelNo;
	}

	/**
	 * The start position 1.1.1 is also the position advance wraps back to after the last world.
	 */
	public synchronized boolean isFirstLevel()
	{
		return worldNo==1 && stageNo==1 && levelNo==1;
	}
	
	/**
	 * True only the first time level 1 of a stage other than 1.1.1 is checked. The per-stage flag
	 * is stored and flushed before returning, so later calls for that stage return false.
	 */
	public synchronized boolean checkNewLevelFlag()
	{
		if (levelNo==1 && !isFirstLevel())
		{
			String infoKey="pr_nl_"+keyPrefix+worldNo+"_"+stageNo;
			if (!prefs.getBoolean(infoKey,false)) {
				prefs.putBoolean(infoKey,true).flush();
				return true;
			}
		}

		return false;
	}

	
	/**
	 * Same format and error handling as LevelNav.load, but under the "levelprog" key. Parse errors
	 * are ignored and keep whatever fields were already set.
	 */
	public synchronized void loadProgress()
	{
		resetProgress();
		String encoded=prefs.getString("levelprog"+keyPrefix);
		if(StringUtils.isEmpty(encoded)) resetProgress();
		try
		{
			String decoded=StringUtils.decode(encoded);
			if(!StringUtils.isEmpty(decoded)) {
				String[] parts = StringUtils.split(decoded, '|');
				if (parts != null && parts.length == 3) {
					worldNo = Integer.parseInt(parts[0]);
					stageNo = Integer.parseInt(parts[1]);
					levelNo = Integer.parseInt(parts[2]);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
	}


	/**
	 * One statistics record of four counters, stored encoded as "attempts|total|best|count".
	 */
	public static class Stats
	{
		int attempts,total,best,count;

		public Stats(String encoded)
		{
			load(encoded);
		}

		/**
		 * Starts from zero, so input that does not decode to exactly four integers gives an
		 * all-zero record.
		 */
		void load(String encoded)
		{
			reset();
			String decoded=StringUtils.decode(encoded);
			int[] data=StringUtils.splitInts(decoded, '|');
			if(data==null || data.length!=4) return;
			attempts =data[0];
			total=data[1];
			best =data[2];
			count=data[3];
		}

		public String serialize()
		{
			return StringUtils.encode(StringUtils.joinInts(new int[]{attempts,total,best,count},'|'));
		}

		public void reset()
		{
			attempts=total=best=count=0;
		}
		
		public String formatCount(int steps)
		{
			return StringUtils.formatStat(steps, attempts, 0, true);
		}

		/**
		 * True once attempts is at least moves, for example 3 attempts against moves 3.
		 */
		public boolean reached(int moves)
		{
			return attempts >=moves;
		}
	}

	
	/**
	 * Reads the bonus words saved by recordWords for the current level, as a list split on '|'.
	 */
	public ArrayList<String> getWords()
	{
		String encodedWords=prefs.getString(levelKey(worldNo,stageNo,levelNo)+"_w","");
		encodedWords=StringUtils.decode(encodedWords);
		return PointListCodec.splitToList(encodedWords,'|');
	}

	public int[] getRevealCounts()
	{
		String encodedWords=prefs.getString(levelKey(worldNo,stageNo,levelNo)+"_h","");
		encodedWords=StringUtils.decode(encodedWords);
		return StringUtils.stringToInts(encodedWords);
	}

	/**
	 * Each call with a non-empty list adds 1 to count at all three levels, even if the list holds
	 * the same words as before. The first call for a level with best 0 also adds stepCount to each
	 * best, and the full word list replaces the stored "_w" entry.
	 */
	public void recordWords(int stepCount, ArrayList<String> words)
	{
		if (words==null || words.size()==0) return;

		Stats lvlStats=getLevelStats();
		Stats stgStats=getStageStats();
		Stats worldStats=getWorldStats();

		lvlStats.count++;
		stgStats.count++;
		worldStats.count++;

		if(lvlStats.best==0)
		{
			lvlStats.best+=stepCount;
			stgStats.best+=stepCount;
			worldStats.best+=stepCount;
		}

		String encodedWords=PointListCodec.joinList(words,'|');
		prefs.putString(levelKey(worldNo,stageNo,levelNo)+"_w",StringUtils.encode(encodedWords));

		prefs.putString(levelKey(worldNo,stageNo,levelNo),lvlStats.serialize());
		prefs.putString(stageKey(worldNo,stageNo),stgStats.serialize());
		prefs.putString(worldKey(worldNo),worldStats.serialize());

		prefs.flush();
	}
	
	/**
	 * Only runs while the level's attempts is not exactly 1. From a fresh level, the first call
	 * takes attempts to 1 and later calls return early, so moves are added to the totals once.
	 */
	public void recordStats(int moves,int best)
	{
		Stats lvlStats=getLevelStats();
		if(lvlStats.attempts ==1) return;

		Stats stageStats= getStageStats();
		Stats worldStats=getWorldStats();
		
		lvlStats.attempts++;
		lvlStats.total+=moves;

		stageStats.attempts++;
		stageStats.total+=moves;

		worldStats.attempts++;
		worldStats.total+=moves;

		if(lvlStats.best==0)
		{
			lvlStats.best+=best;
			stageStats.best+=best;
			worldStats.best+=best;
		}

		prefs.putString(levelKey(worldNo,stageNo,levelNo),lvlStats.serialize());
		prefs.putString(stageKey(worldNo,stageNo),stageStats.serialize());
		prefs.putString(worldKey(worldNo),worldStats.serialize());
		prefs.flush();

		// The timestamp test sends roughly one call in ten, chosen by the clock.
		if(System.currentTimeMillis()%10==0) game.sendEvent(6,game.getAppName()+"_StatsPack_10"+keyPrefix+"|"+worldNo+"|"+worldStats.attempts+"."+ worldStats.count +"/"+ worldStats.best);
	}

	/**
	 * Stores the counts under the level's "_h" key; getRevealCounts reads them back.
	 */
	public void saveRevealCounts(int[] counters)
	{
		String encodedWords= StringUtils.intsToString(counters);
		prefs.putString(levelKey(worldNo,stageNo,levelNo)+"_h",StringUtils.encode(encodedWords));
		prefs.flush();
	}

	/**
	 * Copies the navigation position into the progress and saves it, overwriting the stored
	 * position.
	 */
	public synchronized void syncFromNav(LevelNav navigation)
	{
		worldNo=navigation.getWorld();
		stageNo=navigation.getStage();
		levelNo=navigation.getLevel();
		saveProgress();
	}
	
	/**
	 * Unlike the one-argument constructor, these set the position directly without saving it or
	 * reading the stored one.
	 */
	public LevelProgress(GameApp game, int world)
	{
		bind(game);
		this.worldNo=world;
		stageNo=1;
		levelNo=1;
	}

	public LevelProgress(GameApp game, int world, int stage)
	{
		bind(game);
		this.worldNo=world;
		this.stageNo =stage;
		levelNo=1;
	}
	
	public LevelProgress(GameApp game, int world, int stage, int level)
	{
		bind(game);
		this.worldNo=world;
		this.stageNo=stage;
		this.levelNo=level;
	}

	private String worldKey(int world)
	{
		return "pr_p_"+keyPrefix+world;
	}
	
	/**
	 * An empty prefix, world 2, stage 3 gives "pr_l_2_3".
	 */
	private String stageKey(int world, int stage)
	{
		return "pr_l_"+keyPrefix+world+"_"+stage;
	}

	/**
	 * With an empty prefix, world 2, stage 3 and level 4 give "pr_s_2_3_4". The same string with
	 * "_w" or "_h" appended holds that level's words or reveal counts.
	 */
	private String levelKey(int world, int stage, int level)
	{
		return "pr_s_"+keyPrefix+world+"_"+stage+"_"+level;
	}

	public String getKeyPrefix()
	{
		return keyPrefix;
	}

	/**
	 * Each getter builds a fresh Stats from the stored string, so changes only persist once the
	 * caller writes them back with serialize.
	 */
	public Stats getStageStats()
	{
		return new Stats(prefs.getString(stageKey(worldNo, stageNo)));
	}

	public Stats getWorldStats()
	{
		return new Stats(prefs.getString(worldKey(worldNo)));
	}

	public Stats getLevelStats()
	{
		return new Stats(prefs.getString(levelKey(worldNo, stageNo, levelNo)));
	}
}
