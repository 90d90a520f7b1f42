/*
 * Shows a word question with two answer buttons stacked below it. The constructor builds the
 * buttons and registers them as touch areas. show attaches everything to the scene once, and
 * setAnswers fills the labels and marks which button is correct. setAnswerCallback gives one
 * OptionListener to both buttons, so a tap reports right or wrong. currentEntry holds the word
 * entry whose name refreshQuestion copies into the question text.
 */
package app.game2;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import app.game.SceneHolder;
import app.listener.OptionListener;
import game.config.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class QuestionLayer extends SceneHolder
{
	public static String TAG = "SpriteQA";			
    
	public final Text questionText;
	public final AnswerSprite[] answerButtons;
	public boolean attached = false;
	public GameWordEntry currentEntry;
	
	public QuestionLayer(Engine e, Scene s, LopXBaseGameActivity a, VertexBufferObjectManager pVertexBufferObjectManager, GameResources res) 
	{		
		super(0);
		engine = e;
		scene = s;
		activity = a;
		
		// The question is centred at x 240 and y 600 and wraps by words within 408 px.
		questionText = new Text(240, 800 - (int)(200 * 1.0f), res.titleFont, "", 200, new TextOptions(AutoWrap.WORDS, (int)(408 * 1.0f), HorizontalAlign.CENTER), pVertexBufferObjectManager);
		
		answerButtons = new AnswerSprite[2];
		final int boxWidth = (int)(312 * 1.0f);
		// cellSize = 312 / 2.9 = 107, and the first button sits at y = 504 - 53.5 - 53.5 = 397.
		// Each following button is 35 + 107 = 142 lower, so the second sits at 255.
		final int cellSize = (int)(boxWidth / 2.9f);
		int y0 = (int)((800 - (int)(296 * 1.0f)) - cellSize / 2.0f - cellSize / 2.0f);
		int xspace = (int)cellSize / 3;
		for(int i = 0; i < answerButtons.length;i++)
		{
			answerButtons[i] = new AnswerSprite(240, y0, boxWidth, cellSize, res.buttonBlueRegion, pVertexBufferObjectManager, res);
			answerButtons[i].getLabel().setTextOptions(new TextOptions(AutoWrap.WORDS, boxWidth * 0.9f, HorizontalAlign.CENTER));	
			y0 -= xspace + cellSize;
		}
		registerTouchAreas();
	}
	
	public GameWordEntry getCurrentEntry()
	{
		return currentEntry;
	}
	
	public String getTitle()
	{
		return "";
	}

	public Text getQuestionText()
	{
		return questionText;
	}
	
	public void registerTouchAreas()
	{
		for(AnswerSprite s : answerButtons)
			scene.registerTouchArea(s);
	}
	
	public void show()
	{
		// The attached flag keeps a repeated call from attaching the same entities a second time.
		if(!attached)
		{
			scene.attachChild(questionText);
			for(AnswerSprite s : answerButtons)
				scene.attachChild(s);
			attached = true;
		}
	}

	public void setCurrentEntry(GameWordEntry entry)
	{
		// A null entry is ignored and the previous entry is kept.
		if(entry == null) return;
		currentEntry = entry;
	}
	
	public void setAnswers(String[] answers, final int correctAnswerIndex)
	{
		if(answers != null)
			for(int i = 0; i < answerButtons.length; i++)
				try
				{
					// Buttons with no answer, or with a null one, get an empty word, which setWord
					// ignores, so they keep their earlier label and flag. A correctAnswerIndex
					// outside 0 to 1 marks neither button correct, and a null array changes
					// nothing.
					if(i < answers.length && answers[i] != null)
						answerButtons[i].setWord(answers[i], i == correctAnswerIndex);
					else
						answerButtons[i].setWord("", false);
				}
				catch(Exception selex)
				{
				}
	}
	

	public void setAnswersVisible(boolean b)
	{
		for(AnswerSprite s : answerButtons)
			s.setVisible(b);	
	}
	
	public void setAnswerCallback(OptionListener listener)
	{
		for(AnswerSprite s : answerButtons)
			s.setCallback(listener);
	}
	
	public void setQuestionVisible(boolean b)
	{
		questionText.setVisible(b);
	}
	
	public void setQuestionText(String s)
	{
		try
		{
			questionText.setText(s);
		}
		catch(Exception exc)
		{
			
		}
	}
	
	public void refreshQuestion()
	{
		// setCurrentEntry must have been called first, because currentEntry starts out null.
		questionText.setText(currentEntry.getName());
	}
}
