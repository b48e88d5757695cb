/*
 * Multiple-choice drill: it plays the sound of the current question's romaji, shows the romaji,
 * and puts the question's letter on one of four buttons, with three other distinct letters on the
 * rest. ExercisesCommon chooses the question, schedules it and tracks progress. A click updates
 * the question's level and next count, saves it and calls showStatistics, which moves on to a new
 * question only after a correct answer.
 */
package com.obnolix.helloandroid;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolix.view.ProgressView;

import java.util.ArrayList;

public class ChooseOptions extends ExercisesCommon implements View.OnClickListener {
	private int[] buttons = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
	private int position;
	private MediaPlayer mp = null;
	private boolean current_failed = false;
	
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chooseoptions);
        progress = (ProgressView)findViewById(R.id.progress);
        showStatistics(true);
    }

    @Override
    protected void onDestroy() {
    	if (mp != null)
    		mp.release();
    	mp = null;
    	super.onDestroy();
    }

	@Override
	protected void showQuestion() {
		current_failed = false;
        current = selectQuestion();
        String filename = questions.get(current).getRomaji();
        // do is a Java keyword and cannot name a generated resource field, so this romaji maps to
        // the raw resource do_sound.
        if (filename.compareTo("do")==0) {
        	filename = "do_sound";
        }
        int soundId = getResources().getIdentifier(filename, "raw", getPackageName());
        // The previous question's player is released before a new one is created; onDestroy
        // releases the last one.
        if (mp != null) {
        	mp.release();
        }
        mp = MediaPlayer.create(this, soundId);
        mp.start();
        
        // Index 0 to 3 of the button that holds the right answer.
        position = (int)Math.round(Math.random()*3);
        ((TextView)findViewById(R.id.question)).setText(questions.get(current).getRomaji());
        
        // Every waiting question moves one step closer to being due; selectQuestion only schedules
        // questions whose next count has reached 0.
        for (int i=0; i<questions.size(); i++) {
        	if (questions.get(i).getNext()>0) {
        		questions.get(i).setNext(questions.get(i).getNext()-1);
        	}
        }
        
        ArrayList<Integer> used = new ArrayList<Integer>();
        used.add(current);
        for (int i=0; i < 4; i++) {
        	if (position == i) {
        		((Button)findViewById(buttons[i])).setText(questions.get(current).getLetra());
        	} else {
        		int val = selectRandom(used);
        		used.add(val);
        		((Button)findViewById(buttons[i])).setText(questions.get(val).getLetra());
        	}
        	((Button)findViewById(buttons[i])).setOnClickListener(this);
        	((Button)findViewById(buttons[i])).setTextColor(Color.BLACK);
        	((Button)findViewById(buttons[i])).setBackgroundDrawable(getResources().getDrawable(R.drawable.title_background));
        }
	}

	/**
	 * Draws indices until one not yet in used comes up; the question list needs at least four
	 * entries, or there are not enough distinct indices and the loop never ends.
	 */
	private int selectRandom(ArrayList<Integer> used) {
		int val;
		boolean repeat;
		do {
			repeat = false;
			val = (int)Math.round(Math.random()*(questions.size()-1));
			for (int i=0; i<used.size(); i++) {
				if (used.get(i).compareTo(val)==0)
					repeat = true;
			}
		} while (repeat);
		
		return val;
	}

	@Override
	public void onClick(View v) {
		// A wrong button keeps the same question by setting next, drops it to level 0 and counts a
		// fail; showStatistics(false) leaves the buttons in place so the user can try again.
		if (v.getId() != buttons[position]) {
			current_failed = true;
			next = current;
			// Marcar la respuesta incorrecta
			((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_background));
			((Button)v).setTextColor(Color.RED);
			// Actualizar kanji
			questions.get(current).setLevel(0);
        	questions.get(current).setNext(0);
        	questions.get(current).save();
			
			fails++;
			showStatistics(false);

		} else {
			// Only a first-try answer raises the level, e.g. level 1 becomes 2 and next becomes
			// nextByLevel[2] = 5 questions to wait. After a miss, next still points at this
			// question, so it is asked again until it is answered without a miss.
			if (!current_failed) {
				next = -1;
				// Actualizar kanji
				if (questions.get(current).getLevel() < maxLevel-1) {
					questions.get(current).setLevel(questions.get(current).getLevel()+1);
					questions.get(current).setNext(nextByLevel[questions.get(current).getLevel()]);
					questions.get(current).save();
	            }
			}

			showStatistics(true);
		}		
	}
}
