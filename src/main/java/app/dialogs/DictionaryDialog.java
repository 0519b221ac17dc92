/*
 * Shows the current puzzle's word list, with found words in green and the rest masked by
 * underscores, and lets the player spend one coin to reveal a random unfound word. The constructor
 * turns the puzzle data into markup strings in words; buildContent makes one Label per string and
 * keeps them in wordLabels, which discoverWord later rewrites in place. Clicking a revealed word
 * shows a small hint image under it that opens the word's Wiktionary page. hintImage and
 * lastHintWord are shared by showHintImage and clearHintImage, so only one hint image is on screen
 * at a time.
 */
package app.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.ui.BaseDialog;
import app.ui.ButtonStyles;
import app.ui.DeviceInfo;
import app.util.StringUtils;

public class DictionaryDialog extends BaseDialog {

    final PlayScreen screen;
    final GameApp app;
    final LevelState state;

    /**
     * The hint image now on screen and the word it belongs to; both are null when no hint is
     * shown.
     */
    Image hintImage;
    String lastHintWord;
    /**
     * Indexed like the puzzle's word array; it is sized from words, so it only holds real words
     * and never the blank padding cells.
     */
    Label[] wordLabels;
    /**
     * Holds one markup string per puzzle word, or an empty array when there is no session or word
     * data.
     */
    String[] words;
    TextButton discoverButton;

    // underscores mask a word until it is discovered
    static private String[] UNDERSCORES = {
            "", 		"_",		"__", 		"___",
            "____", 	"_____", 	"______",	"_______",
            "________", 	"_________", 	"__________", "___________",
            "____________", 	"_____________","______________", "_______________",
            "________________", "_________________","__________________","___________________",
            "____________________"
    };
    /**
     * One listener shared by every word label, including the blank padding labels;
     * getListenerActor gives the label it is attached to, not the child that was hit.
     */
    ClickListener wordClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if(event==null || event.getListenerActor() == null) return;
            onWordClicked(event.getListenerActor(), x, y);
        }
    };

    public DictionaryDialog(PlayScreen screen, LevelState gameState) {
        super(screen.getGame().getString("but_label_showhidden"), screen.getGame().getSkin(), "dialog");
        this.screen = screen; app = screen.getGame(); this.state = gameState;
        // Runs before buildContent so that words already holds the strings that buildContent sizes
        // wordLabels from.
        buildWordLabels();
    }

    /**
     * Recovers the plain word from the label's color markup. Example: "[#909090]3.[]
     * [#79EA09]CAT[]" loses its trailing "[]", and the text after the last ']' is "CAT". A masked
     * entry such as "[#909090]3.[] ___" yields "___", which showHintImage rejects.
     */
    private void onWordClicked(Actor actor, float x, float y) {
        Label label;
        String clicked;

        if(actor == null) return;
        label = (Label) actor;
        clicked = label.getText().toString();
        // Blank padding labels and very short texts stop here; the length check also keeps the
        // two-character substring below in range.
        if(StringUtils.isEmpty(clicked) || clicked.length() <= 5) return;

        if(clicked.substring(clicked.length() - 2, clicked.length()).equals("[]")) {
            clicked = clicked.substring(0, clicked.length() - 2);
        }
        int lastBracket = clicked.lastIndexOf(']');
        if(lastBracket < 0) return;
        String word = clicked.substring(lastBracket + 1).trim();
        showHintImage(word, label);
    }

    private void openWiktionary(String word) {
        String url;
        String language = state.getSession().config.getLanguageCode();
        word = word.toLowerCase();
        url = "http://" + language + ".m.wiktionary.org/wiki/" + word;
        Gdx.net.openURI(url);
    }

    /**
     * Calls clearHintImage first, so clicking the word whose hint is showing hides it without
     * opening a new one.
     */
    private void showHintImage(String word, Label label) {
        // Read before clearHintImage, which resets lastHintWord to null.
        String last = lastHintWord;
        clearHintImage();

        // Words of two letters or fewer and masked words get no hint image.
        if(word == null || word.length() <= 2)
            return;
        if(word.charAt(0) == '_')
            return;
        Group parent = label.getParent();
        if(!StringUtils.isEmpty(last) && last.equals(word)) return;
        final String w = word;

        // The image region is chosen per language, for example "dictionary_en".
        Image img = new Image(app.getAssetLoader().getUiMenuRegion("dictionary_" + state.getSession().config.getLanguageCode()));
        float imgWidth = app.unit * 15;
        // Keeps the region's aspect ratio at a width of 15 units. Example: a 200x100 region with
        // unit 20 gives width 300 and height 150.
        float imgHeight = img.getHeight() / img.getWidth() * imgWidth;
        // Starts at zero width and grows to full width through the sizeTo action below.
        img.setSize(0, imgHeight);
        float x = label.getX();
        float y = label.getY() - imgHeight;
        // Shifts the image left so its right edge stays inside the parent. Example: x 500, width
        // 300, parent width 700 gives x 400.
        if(x + imgWidth > parent.getWidth()) x -= (x + imgWidth - parent.getWidth());
        // When there is no room below the label, the image goes just above it instead.
        if(y < 0) y = label.getY() + label.getHeight();
        img.setPosition(x, y);
        img.addAction(Actions.sequence(Actions.sizeTo(imgWidth, imgHeight, 0.2f, Interpolation.sine)));
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openWiktionary(w);
            }
        });
        // Added to the label's parent table, so the label's coordinates used above are in the same
        // space.
        parent.addActor(img);
        hintImage = img;
        lastHintWord = word;
    }

    /**
     * Reveals a random unfound word for one coin. It rewrites that word's label with a bright
     * green word and a dark green background, records the word as a bonus word on the screen, and
     * refreshes the discover button.
     */
    private void discoverWord() {
        int idx, coins;
        String word;
        Label label;
        StringBuilder sb;
        Pixmap colorPixmap;
        Label.LabelStyle labelStyle;

        // With no coins, it plays sound 3, which playSound maps to the tick sound, and does
        // nothing else.
        if(app.getWallet().getCoins() < 1) {
            app.playSound(3);
            return;
        }
        idx = pickUnfoundIndex();
        if(idx < 0) return;
        word = wordAt(idx);
        sb = new StringBuilder();
        sb.append("[#909090]").append(idx+1).append(".[] ");
        sb.append("[#90FF39]").append(word).append("[]");
        label = wordLabels[idx];
        label.setText(sb.toString());
        colorPixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        colorPixmap.setColor(new Color(0, 0.4f, 0, 0.6f));
        colorPixmap.fill();
        // A new style for this label only, so the shared skin style of the other labels is left
        // unchanged.
        labelStyle = new Label.LabelStyle(app.getAssetLoader().skinHolder.font, Color.WHITE);
        labelStyle.background = new Image(new Texture(colorPixmap)).getDrawable();
        // The Texture has already taken the pixel data, so the 1x1 Pixmap can be released here.
        colorPixmap.dispose();
        label.setStyle(labelStyle);

        // The count returned by spendCoins is passed straight to the top bar's coin display.
        coins = app.getWallet().spendCoins(1);
        this.screen.topBar.bumpCount(coins);

        screen.addBonusWord(word);
        updateDiscoverButton();
    }

    /**
     * Collects the indices of words that the session does not yet have as bonus words and picks
     * one uniformly at random. It returns -1 when data is missing or every word is found. Repeated
     * words keep separate indices.
     */
    private int pickUnfoundIndex() {
        int idx;
        ArrayList<Integer> unfound = new ArrayList<Integer>();
        Puzzle puzzle = state.getSession();
        LevelData.PuzzleData data = state.getKey();
        if(puzzle == null || data == null || data.words == null || data.words.length <= 0)
            return -1;

        for(int i = 0; i < data.words.length; i++) {
            if(!puzzle.hasBonusWord(data.words[i])) {
                unfound.add(i);
            }
        }
        if(unfound.size() == 0)
            return -1;
        // A single candidate is returned directly, without drawing a random number.
        if(unfound.size() == 1)
            return unfound.get(0);
        idx = app.getRandom().nextInt(unfound.size());
        return unfound.get(idx);
    }

    /**
     * Returns "" for a missing session, missing words, or an index outside 0 to length-1.
     */
    private String wordAt(int index) {
        Puzzle puzzle = state.getSession();
        LevelData.PuzzleData data = state.getKey();
        if(puzzle == null || data == null) return "";
        if(data.words == null || data.words.length <= 0)
            return "";
        if(index < 0 || index >= data.words.length)
            return "";
        return data.words[index];
    }

    /**
     * Each entry is a grey number followed by the green word or its mask. Example: an unfound
     * "DOG" at index 0 gives "[#909090]1.[] ___".
     */
    private void buildWordLabels() {
        StringBuilder sb = new StringBuilder();
        String word;
        words = new String[0];

        Puzzle puzzle = state.getSession();
        LevelData.PuzzleData data = state.getKey();
        if(puzzle == null || data == null) return;
        if(data.words == null || data.words.length <= 0) return;

        words = new String[data.words.length];
        for(int i = 0; i < data.words.length; i++) {
            sb.setLength(0);
            word = data.words[i];
            sb.append("[#909090]").append(i+1).append(".[] ");
            if(puzzle.hasBonusWord(word)) {
                sb.append("[#79EA09]").append(word).append("[]");
            } else {
                sb.append(maskWord(word));
            }
            words[i] = sb.toString();
        }
    }

    /**
     * Lays out the header text, a scrolling grid of word labels in two columns, or three on
     * tablets, and the discover and close buttons below. The buttons are as wide as the grid.
     */
    @Override
    public void buildContent(Stage stage) {
        int columns;
        String text;
        Label label;
        pad(app.padUnit); padTop(app.padUnit * 3);
        Skin skin = getSkin();
        Table table = new Table(skin);
        Table tbuttons = new Table(skin);
        add(table).expand().fill(); row();
        add(tbuttons);
        Table wordsTable = new Table(skin);
        float wordWidth = Math.round(app.unit * 13);
        float wordHeight = app.rowUnit * 1.3f;
        float padWords = app.padUnit / 4;

        label = new Label("[#AAAAAA]" + app.getString("but_label_dictionary") + ".[]", skin, "label_tiny");
        label.setWrap(true);
        table.add(label).width(app.unit * 26).align(Align.left).padBottom(padWords);
        table.row();

        if(DeviceInfo.isTablet()) {
            columns = 3;
        } else {
            columns = 2;
        }
        wordLabels = new Label[words.length];
        // Builds at least 10 cells, so short lists are padded with blank labels. The blank labels
        // also get the click listener, but onWordClicked ignores their empty text.
        for(int i = 0; i < Math.max(10, words.length); i++) {
            if(i % columns == 0) {
                // Starts a new row every columns cells, for example at cells 0, 2 and 4 with two
                // columns.
                wordsTable.row().colspan(columns);
            }
            text = (i < words.length) ? words[i] : "";
            label = new Label(text, skin, "label_small");
            wordsTable.add(label).size(wordWidth, wordHeight).padLeft(padWords);
            label.addListener(wordClickListener);
            if(i < words.length) {
                wordLabels[i] = label;
            }
        }
        ScrollPane scrollPane = new ScrollPane(wordsTable, skin);
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);
        table.row();

        // bottom buttons: "discover" and "close"
        TextButton btn = new TextButton(app.getString("but_label_discoverword") + " (" + CoinWallet.formatCoinsRegistered(1) + ")", skin, "button_normal");
        btn.setStyle(ButtonStyles.createStyle(btn, app.getAssetLoader().skinHolder.font));
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                discoverWord();
            }
        });
        Cell<TextButton> cell = tbuttons.add(btn).padTop(app.padUnit);
        cell.width(wordWidth * columns);
        tbuttons.row();
        discoverButton = btn;
        // Must come after discoverButton is assigned, because updateDiscoverButton uses that
        // field.
        updateDiscoverButton();

        btn = new TextButton(app.getString("but_label_close"), skin, "button_big");
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        tbuttons.add(btn).pad(app.padUnit).width(wordWidth * columns);
    }

    /**
     * The old image shrinks to zero width and then removes itself. The fields are cleared at once,
     * so a new hint can appear while the old one is still animating out.
     */
    public void clearHintImage() {
        if(hintImage == null) return;
        hintImage.addAction(Actions.sequence(Actions.sizeTo(0, hintImage.getHeight(), 0.2f, Interpolation.sine), Actions.removeActor()));
        hintImage = null;
        lastHintWord = null;
    }

    private void updateDiscoverButton() {
        // Disabled once the level state's bonus word count reaches its word count.
        boolean disabled = state.bonusWordCount() >= state.wordCount();
        discoverButton.setDisabled(disabled);
    }

    /**
     * Returns the underscore string with the same length as the word; the table covers lengths 0
     * to 20.
     */
    private String maskWord(String word) {
        return UNDERSCORES[word.length()];
    }
}
