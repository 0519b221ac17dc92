/*
 * Runs the play screen for one puzzle level: it builds a stack of the board and input area, the
 * title bar and hint panel, and a touch-free overlay, all driven by a shared LevelState. The level
 * comes either from the progress position (syncLevelState) or, on resume, from the encoded "last"
 * preference. pause writes that preference, and resume reloads it and rebuilds. Finishing,
 * restarting or leaving a level moves LevelProgress forward when every word is solved and rebuilds
 * the UI through onReady.
 */
package app.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ScreenUtils;

import app.debug.DebugLog;
import app.ui.ButtonStyles;
import app.ui.DeviceInfo;
import app.util.StringUtils;

public class PlayScreen extends BaseScreen {

	Table topTable=null;
	Table overlayTable=null;
	Table spareTable=null;

	LevelState levelState=null;

	TopBar topBar=null;
	WordBoard wordBoard=null;
	BoardView boardView=null;
	HintPanel hintPanel=null;

	Color backgroundColor= Color.LIGHT_GRAY;

	FPSLogger fpsLogger;

	public PlayScreen(Game game, boolean resume) {
		// The resume flag only chooses which screen id is passed to the base class as the second
		// value.
		super(game, Game.GAME_SCREEN, resume ? Game.CHAPTER_SCREEN : 0);
		Gdx.input.setInputProcessor(stage );
		fpsLogger=new FPSLogger();
		levelState=new LevelState();
		syncLevelState();
	}

	/**
	 * Tries the saved game first; if that leaves no playable session, it starts the level at the
	 * progress position instead.
	 */
	private void reloadState()
	{
		loadSavedGame();
		if (levelState.isInactive()) syncLevelState();
	}
	
	/**
	 * Starts the puzzle at the progress position in the current language, then restores the bonus
	 * words and reveal counts saved for that level. updateStats then runs with the puzzle's word
	 * count as the limit.
	 */
	private void syncLevelState()
	{
		LevelProgress progress=getGame().getProgress();
		levelState.startLevel(getGame().getSettings().getLanguageId(),progress.getWorldNo(),progress.getStageNo(),progress.getLevelNo());
		levelState.setBonusWords(progress.getWords());
		levelState.setRevealCounts(progress.getRevealCounts());
		if(!levelState.isInactive()) progress.updateStats(levelState.wordCount());
	}

	/**
	 * Runs onReady from a stage action 0.1 s later instead of directly, so the rebuild happens
	 * during a later stage.act rather than inside the caller's own handling.
	 */
	private void scheduleRebuild()
	{
		stage.addAction(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable() {
			@Override
			public void run() {
				onReady();
			}
		})));
	}

	/**
	 * An inactive session is not saved, so it never overwrites a stored game.
	 */
	private void saveLastState()
	{
		if (levelState.isInactive()) return;
		levelState.finish();
		String serialized=levelState.saveString();
		game.context.getPreferences().putString("last", serialized);
		game.context.getPreferences().flush();
	}


	/**
	 * In portrait (width below height) the board view takes 10–30% of the height and the input
	 * area 30–93%, both full width. In landscape both span 10–93% of the height, with the board on
	 * the right half and the input on the left. The board view must be built first because the
	 * word board takes its cells.
	 */
	private Table buildTopPanel() {
		float sw = stage.getWidth();
		float sh = stage.getHeight();
		Table panel = new Table();
		boolean vertical = sw < sh;
		Rectangle hud = vertical ? layoutArea(0, 1, 0.1f, 0.3f)
				: layoutArea(0.5f, 1, 0.1f, 0.93f);
		Rectangle input = vertical ? layoutArea(0, 1, 0.3f, 0.93f)
				: layoutArea(0, 0.5f, 0.1f, 0.93f);
		boardView = new BoardView();
		boardView.layout(getGame(), stage, panel, hud, levelState);
		wordBoard = new WordBoard();
		wordBoard.setup(this, getGame(), panel, input, levelState,
				boardView.getCells());
		return panel;
	}

	/**
	 * Touch is disabled so effects on this top layer never block taps on the layers beneath.
	 */
	private Table buildOverlay() {
		Table top=new Table();
		top.setTouchable(Touchable.disabled);
		overlayTable=top;
		return top;
	}

	/**
	 * The title bar takes the top 7% of the stage and the hint panel the band from 0.5% to 10% of
	 * the height.
	 */
	private Table buildMapPanel()
	{
		Table navGroup=new Table();
		Rectangle title=layoutArea(0,1,0.93f, 1);
		topBar=new TopBar(this);
		topBar.build(getGame(),navGroup,title, levelTitle());
		Rectangle panelBounds=layoutArea(0,1,0.005f, 0.1f);
		hintPanel=new HintPanel(this);
		hintPanel.layout(getGame(), navGroup, stage, panelBounds, levelState);
		return navGroup;
	}

	private String levelTitle()
	{
		String actual=levelState.getSession().config.subtitle;
		return CategoryLabels.resolveCategoryText(
				levelState.getSession().config.languageId, actual);
	}

	/**
	 * Load error codes are only logged. LevelState.load has already reset the state on failure, so
	 * reloadState then falls back to the progress position.
	 */
	private void loadSavedGame()
	{
		String saved=game.context.getPreferences().getString("last");
		if(!StringUtils.isEmpty(saved)) {
			int error=levelState.load(saved);
			if(error!=0) {
				DebugLog.log("@@@MAIN","(error in loadgame "+error+")");
			}
			levelState.clearState();
		}

	}
	/**
	 * The report is built before advance, so it describes the level just finished. After
	 * advancing, the next level is loaded and the UI is rebuilt after the scheduled delay.
	 */
	public void nextLevel()
	{
		showSettings();
		final GameApp app=getGame();
		final LevelProgress progress=app.getProgress();

		// only about one in ten finished levels is reported
		if (System.currentTimeMillis()%10==0)
		{
			app.sendEvent(6,app.getAppName()+"_LevelFinished_10"+progress.getKeyPrefix()+"|"+progress.getWorldNo()+"."+progress.getStageNo()+"."+progress.getLevelNo()+"|"+levelState.totalRevealed()+"."+levelState.bonusWordCount()+"/"+levelState.wordCount());
		}

		progress.advance();
		syncLevelState();

		scheduleRebuild();
		 if(progress.getWorldNo()>1 || progress.getStageNo()>5 ) {
			 app.sendEventNoData(7);
		 }
	}

	public void addBonusCoin()
	{
		int amount=getGame().getWallet().addCoins(1);
		if(amount!=0) updateCoins(amount);
	}


	/**
	 * Rebuilds the entire UI from the current LevelState, which is why resize, resume and the
	 * level changes all call it. Children of the stack are drawn in the order added, so the
	 * overlay is on top.
	 */
	@Override
	public void onReady()
	{
		backgroundColor=getGame().getSettings().getPrimaryColor();
		createStage();

		Stack mainStack=new Stack();
		Table topTable=buildTopPanel();
		mainStack.add(topTable);
		Table navGroup=buildMapPanel();
		mainStack.add(navGroup);
		Table fxGroup=buildOverlay();
		mainStack.add(fxGroup);

		// on a fresh level the title flies from the board up to the top bar
		if(levelState !=null && !levelState.hasActiveItems()){
				Actor targetIcon=topBar.titleLabel;
				float tx=targetIcon.getX();
				float ty=targetIcon.getY();

				String text=levelTitle();
				Rectangle box=wordBoard.getWordBounds();

				Label totalFlying=new Label(text, getGame().getSkin(), "label_big");
				Vector2 totalSize= ButtonStyles.measure(totalFlying);

				totalFlying.setColor(Color.SKY);
				totalFlying.setPosition(box.x+box.width/2-totalSize.x/2, box.y+box.height/2-totalSize.y);
				totalFlying.setTouchable(Touchable.disabled);
				navGroup.addActor(totalFlying);
				// The label waits 0.45 s, moves to the title for 0.45 s, rests 0.25 s and fades
				// for 0.25 s, then removes itself, 1.4 s in all.
				totalFlying.addAction(Actions.sequence(Actions.delay(0.45f),Actions.moveTo(tx, ty, 0.45f, Interpolation.smooth),Actions.delay(0.25f),Actions.fadeOut(0.25f), Actions.removeActor()));
		}

		stage.addActor(mainStack);

		InputMultiplexer inputMultiplexer=new InputMultiplexer();
		// The stage is added first, so its widgets see input before the word board does.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(wordBoard);
		Gdx.input.setInputProcessor(inputMultiplexer);
		addBackKeyListener(stage);


		// Help keeps opening on each build until the "shown_help" preference is true.
		if (!getGame().getPreferences().getBoolean("shown_help",false))	showHelp();


			LevelProgress progress=getGame().getProgress();

			// True once per new stage, granting 25 coins with a reward dialog.
			if (progress.checkNewLevelFlag())
			{
				int amount=getGame().getWallet().addCoins(25);
				RewardDialog dlg=new RewardDialog(getGame(), amount, 3);
				dlg.open(getStage());
				updateCoins(amount);
			}

	}

	/**
	 * A fully solved level is counted before leaving, so returning does not reopen the finished
	 * level.
	 */
	@Override
	public void restart()
	{
		if(levelState.getSession().allSolved()) getGame().getProgress().advance();
		super.restart();
	}
	@Override
	public void goBack()
	{
		if(levelState.getSession().allSolved()) getGame().getProgress().advance();
		super.goBack();
	}



	@Override
	public void pause()
	{
		super.pause();
		saveLastState();
	}

	@Override
	public void render(float delta) {
		//clear the screen
		ScreenUtils.clear(backgroundColor.r,backgroundColor.g, backgroundColor.b, 1);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		if(toast!=null) toast.update(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Layout areas are fractions of the stage size, so a new size needs a full rebuild.
	 */
	@Override
	public void resize(int w, int h) {
		super.resize(w,h);
		onReady();
	}

	@Override
	public void resume() {
		super.resume();

		reloadState();
		onReady();
	}



	/**
	 * A reveal costs 10 coins; with fewer, the dialog opens instead. A negative index means
	 * nothing is left to reveal.
	 */
	public void revealHint()
	{
		if (getGame().getWallet().getCoins()<10) {
			showShop(getStage());
			return;
		}
		// The letter is chosen before coins are taken, so with nothing left to reveal no coins are
		// spent.
		int nextIndex=levelState.getSession().revealNextLetter();
		if (nextIndex<0) return;
		int amount=getGame().getWallet().spendCoins(10);
		if(amount==0) return;
		boardView.revealLetter(nextIndex);
		// Saves both the full game and the per-level reveal counts, so the reveal survives either
		// the resume path or syncLevelState.
		saveLastState();
		getGame().getProgress().saveRevealCounts(levelState.getSession().getRevealCounts());
		updateCoins(amount);
	}

	/**
	 * The whole bonus list is passed to recordWords, which adds 1 to the level's count on each
	 * call.
	 */
	public void addBonusWord(String word)
	{
		Puzzle session=levelState.getSession();
		session.addBonusWord(word);
		getGame().playSound(5);
		getGame().getProgress().recordWords(levelState.wordCount(),session.bonusWords);
		hintPanel.refresh();
	}
	public void restartLevel()
	{
		showSettings();

		// Read before syncLevelState replaces the session, since the new session would not be
		// solved.
		final boolean nextLoad=levelState.getSession().allSolved();
		syncLevelState();

		if (nextLoad) {
			levelState.getSession().config.penalty =1;
		}
		scheduleRebuild();
	}

	/**
	 * Arguments are fractions of the stage: left and right edges, then bottom and top.
	 */
	private Rectangle layoutArea(float left, float right, float bottom, float top) {
		return DeviceInfo.rectInStage(stage, left, right, bottom, top);
	}

	public void updateCoins(int amount)
	{
		topBar.bumpCount(amount);
	}

	public void openDictionary()
	{
		DictionaryDialog dictionarySummary=new DictionaryDialog(this, levelState);
		dictionarySummary.open(stage);
	}
}
