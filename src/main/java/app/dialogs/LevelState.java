/*
 * Holds the state of one play-through: a Puzzle session, the LevelData puzzle it was built from,
 * and an optional array of 16x16 BitGrid layouts. startLevel builds a fresh session from
 * LevelData. saveString and load turn the whole state into and out of one encoded string that
 * begins with the "WFv1" tag and then holds the session, the puzzle key and the layout, separated
 * by '|'. Bonus words and reveal counts can be restored separately with setBonusWords and
 * setRevealCounts after startLevel.
 */
package app.dialogs;

import com.badlogic.gdx.utils.StringBuilder;

import app.ui.BitGrid;
import app.util.StringUtils;

import java.util.ArrayList;

public class LevelState
{
	private Puzzle session=null;
	private LevelData.PuzzleData key =null;
	private BitGrid[] layout =null;

LevelState() {
	reset(); }


	/**
	 * Expects "count#grid#grid#…", with each grid parsed into a new 16x16 BitGrid. Errors are
	 * swallowed and layout stays as far as it was built.
	 */
	private void parseLayout(String layoutText) {
		layout =null;
		String[] parts= StringUtils.split(layoutText,'#');
		if (parts==null || parts.length<1) {
			return;
		}
		try
		{
			int count=Integer.parseInt(parts[0]);
			layout =new BitGrid[count];
			for (int i = 0; i < count; i++)
			{
				layout[i]=new BitGrid(16, 16);
				layout[i].parse(parts[1 + i]);
			}
		}
		catch (Exception ignored)
		{
		}
	}

	private String serializeLayout() {
		if (layout ==null || layout.length==0) return "";
		StringBuilder out=new StringBuilder();
		out.append(layout.length).append('#');
		for (int i = 0; i < layout.length; i++)
		{
			out.append(layout[i].encode()).append('#');
		}
		return out.toString();
	}

	private void reset(){
		session=new Puzzle();
		key =null;
		layout =null;
	}

	/**
	 * Reads language, world, stage and level as dot-separated integers and looks the puzzle up
	 * again, so only the identity is saved, never the puzzle data. Any failure leaves key null.
	 */
	private void parseKey(String layoutText)
	{
		key =null;
		String[] parts= StringUtils.splitLimit(layoutText, '.',4);
		if(parts==null || parts.length!=4) return ;
		try
		{
			key = LevelData.findPuzzle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),Integer.parseInt(parts[2]),Integer.parseInt(parts[3]));
		}
		catch (Exception ignored)
		{

		}
	}
	private String serializeKey() {

		if (key ==null || key.isEmpty()) return "";
		StringBuilder out=new StringBuilder();
		out.append(key.language).append('.');
		out.append(key.world).append('.');
		out.append(key.stage).append('.');
		out.append(key.level).append('.');
		return out.toString();
	}

  /**
   * Returns 0 on success or empty input, -1 if decoding yields null, -2 if splitting fails, -3 on
   * a wrong format tag, and -99 if parsing throws, in which case the state is reset again.
   */
  public int load(String encoded)
	{
		reset();
		if(StringUtils.isEmpty(encoded)) return 0;

		String plain=StringUtils.decode(encoded);
		if(plain==null) return -1;
		String[] parts= StringUtils.splitLimit(plain, '|',4);
		if(parts==null) return -2;
		try
		{
			if(!parts[0].equals("WFv1")) return -3;
			session.load(parts[1]);
			parseKey(parts[2]);
			parseLayout(parts[3]);

		}
		catch (Exception e)
		{
			reset();
			return -99;
		}

		return 0;
	}


	public int bonusWordCount()
	{
		if(session==null || session.bonusWords==null) return 0;
		return session.bonusWords.size();
	}

	public int wordCount()
	{
		if (key ==null || key.words==null) return 0;
		return key.words.length;
	}

	/**
	 * The sum of the session's per-word reveal counts, for example 1, 0 and 2 give 3.
	 */
	public int totalRevealed()
	{
		if(session==null || session.bonusWords==null) return 0;
		int[] values=session.getRevealCounts();
		if(values==null || values.length==0) return 0;
		int total=0;
		for (int i = 0; i < values.length; i++) total+=values[i];
		return total;
	}

	public LevelData.PuzzleData getKey()
	{
		return key;
	}

	public Puzzle getSession()
	{
		return session;
	}

	public boolean hasWord(String text)
	{
		if(StringUtils.isEmpty(text) || key ==null || key.words==null || key.words.length==0) return false;
		for(int i=0;i< key.words.length;i++)
		{
			if(text.equals(key.words[i])) return true;
		}
		return false;
	}


	public void finish()
	{
	}


	public boolean isInactive()
	{
		return session==null || session.needsNewPuzzle();
	}

	/**
	 * Reports whether play has begun: any word solved or partly revealed, or any bonus word found.
	 * PlayScreen uses this to decide whether to run the title intro.
	 */
	public boolean hasActiveItems()
	{
		if(session==null || session.words==null || session.bonusWords==null) return false;
		for (Puzzle.WordEntry item : session.words)
		{
			if(item==null) continue;
			if(item.solved || item.revealed>0) return true;
		}
		return session.bonusWords.size()>0;
	}

	/**
	 * Keeps only the given words that appear in this puzzle's word list, in their given order. It
	 * reads key.words, so with a non-empty list it needs key set, as after a successful
	 * startLevel.
	 */
	public void setBonusWords(ArrayList<String> words)
	{
		session.bonusWords.clear();

		if(words==null || words.size()<=0) return;

		// keep only the saved words that belong to this puzzle
		for(int i=0;i<words.size();i++)
		{
			String word=words.get(i);
			for(int j = 0; j< key.words.length; j++)
			{
				if(key.words[j].equals(word)) {
					session.bonusWords.add(word);
					break;
				}
			}
		}
	}

	/**
	 * If no puzzle matches, key is null and the session is the empty one from reset, which leaves
	 * the screen state inactive only as far as Puzzle.needsNewPuzzle says so.
	 */
	public void startLevel(int lang, int world, int stage, int level)
	{
		reset();
		key = LevelData.findPuzzle(lang,world,stage,level);
		if (key !=null)
		{
			PuzzleConfig config=new PuzzleConfig();
			config.level=1;
			config.languageId = key.language;
			config.rows=key.size;
			config.columns=key.size ;
			config.subtitle= key.subtitle;
			session = new Puzzle();
			session.setConfig(config);
			session.loadFrom(key);
		}
	}

	/**
	 * Counts are applied by index only when their number equals the session's word count, so
	 * counts saved for a different word list are ignored.
	 */
	public void setRevealCounts(int[] values)
	{
		if(values==null || values.length==0 || values.length!=session.words.size()) return;
		for (int i = 0; i < values.length; i++)
		{
			Puzzle.WordEntry marker=session.words.get(i);
			marker.revealed =values[i];
		}
	}

	/**
	 * Returns null without a session. The separator after the layout is also written, so the
	 * string always ends in '|'.
	 */
	public String saveString()
	{
		if (session==null) return null;
		StringBuilder out=new StringBuilder();

		out.append("WFv1").append('|');
		out.append(session.serialize()).append('|');
		out.append(serializeKey()).append('|');
		out.append(serializeLayout()).append('|');
		return StringUtils.encode(out.toString());
	}

	public void clearState()
	{

	}

}
