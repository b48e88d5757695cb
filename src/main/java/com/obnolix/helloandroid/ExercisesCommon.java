/*
 * Shared base for the exercise activities: it loads an exercise and its questions, chooses which
 * question comes next and keeps progress totals. Each question has a level from 0 to 4 and a next
 * count of questions to wait. ChooseOptions raises levels on correct answers, sets next from
 * nextByLevel and then calls showStatistics. showStatistics saves the totals and either calls the
 * subclass's showQuestion or, once every question is at level 4, offers a restart. The selection
 * state kept in next, fails and lastQuestionKnown survives recreation through onSaveInstanceState.
 */
package com.obnolix.helloandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.learnexperiment.model.Kanji;
import com.obnolix.view.ProgressView;

import java.util.Collections;
import java.util.List;

public class ExercisesCommon extends Activity {
	protected Ejercicio exercise;
	protected int current = 0;
    protected ProgressView progress;
    /**
     * Number of questions a question waits after reaching each level; the array's length of 5
     * makes 4 the top level.
     */
    protected int[] nextByLevel = { 0, 1, 5, 10, 20 };
    protected int maxLevel = nextByLevel.length;
    /**
     * Index of a question that must be asked next, or -1 to let selectQuestion choose.
     */
    protected int next = -1;
	protected int fails = 0;
	protected List<Kanji> questions;
	boolean lastQuestionKnown = false;
	
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Recuperar id del ejercicio
        int exerciseId = getIntent().getExtras().getInt("exercise");
        // Recuperar datos del ejercicio de la base de datos
        exercise = new Ejercicio(this, exerciseId);
        fails = exercise.getFallos();
    	questions = Kanji.getByExercise(this, exercise.getId());
    	if (bundle != null) {
    		next = bundle.getInt("next");
    		fails = bundle.getInt("fails");
    		lastQuestionKnown = bundle.getBoolean("lastQuestionKnown");
    	}
    	
    	// An order of 0 on the first question marks a set that was never shuffled; the shuffle and
    	// the orders 1..n are written once, in one transaction. The list must not be empty.
    	if (questions.get(0).getOrden() == 0) {
    		Collections.shuffle(questions);
    		questions.get(0).beginTransaction();
    		for (int i=0; i<questions.size(); i++) {
    			questions.get(i).setOrden(i+1);
    			questions.get(i).save();
    		}
    		questions.get(0).endTransaction();
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Keeps the selection state and writes every question back, so levels survive the activity
    	// being recreated.
    	outState.putInt("next", next);
    	outState.putInt("fails", fails);
    	outState.putBoolean("lastQuestionKnown", lastQuestionKnown);
    	
    	questions.get(0).beginTransaction();
		for (int i=0; i<questions.size(); i++) {
			questions.get(i).save();
		}
		questions.get(0).endTransaction();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.exercise, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
        	restart();
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	protected void showQuestion() {}

	/**
	 * Picks in this order: a forced next; among the questions before the first level-0 one, the
	 * due one (next 0) with the lowest level below 4; the first level-0 question; after a known
	 * question, the non-top question closest to due; otherwise a random top-level question. E.g.
	 * levels 2,1,0 with next 0,0,0 give index 1.
	 */
	protected int selectQuestion() {
    	if (next != -1) {
    		return next;
    	}
    	int min = maxLevel-1;
    	int minposition = -1;
    	
    	for (int i=0; i<questions.size(); i++) {
    		if (questions.get(i).getLevel() == 0) {
    			break;
    		}
    		if (questions.get(i).getNext()==0 && questions.get(i).getLevel()<min) {
    			min = questions.get(i).getLevel();
    			minposition = i;
    		}
    	}
    	// Si hay alguno que mostrar que lo elija
    	if (minposition != -1) {
    		lastQuestionKnown = false;
    		return minposition;
    	}
    	
    	// Si hay alguno que no sepa que lo elija
    	for(int i=0; i<questions.size(); i++) {
    		if (questions.get(i).getLevel() == 0) {
    			lastQuestionKnown = false;
    			return i;
    		}
    	}

    	// Si el anterior lo sabía no tiene sentido que lo vuelva a pedir.
    	// Elige el que soga menos veces.
    	if (lastQuestionKnown) {
    		// A start value of 100 means only questions with next below 100 qualify.
    		int minTimes = 100;
        	int minPosition = -1;
        	for (int i=0; i<questions.size(); i++) {
        		if (questions.get(i).getLevel() < maxLevel-1 && questions.get(i).getNext() < minTimes) {
        			minPosition = i;
        			minTimes = questions.get(i).getNext();
        		}
        	}
        	if (minPosition != -1) {
        		lastQuestionKnown = false;
        		return minPosition;
        	}
    	}
        lastQuestionKnown = true;
    	
    	int knownQuestions = 0;
    	for (int i=0; i<questions.size(); i++) {
    		if (questions.get(i).getLevel() > maxLevel-2) {
    			knownQuestions++;
    		}
    	}
    	
    	// n falls in 0..knownQuestions-1 and selects the n-th top-level question; when no question
    	// is at the top level, nothing matches and the method falls back to index 0.
    	int n = (int)Math.round((Math.random()*(knownQuestions-1)));
    	for (int i=0; i<questions.size(); i++) {
    		if (questions.get(i).getLevel() > maxLevel-2) {
    			if (n == 0) {
    				return i;
    			}
    			n--;
    		}
    	}
    	return 0;
    }

    	
	public void showStatistics(boolean newQuestion) {
		int total = 0;
        for (int i=0; i < questions.size(); i++) {
        	total = total + questions.get(i).getLevel();
		}
        exercise.setFallos(fails);
        exercise.setRespuestas(total);
        exercise.save(this);
        
        if (total>0) {
        	// E.g. 10 questions with levels summing to 20: 20*100/(10*4) = 50 percent.
        	progress.setPercent(total*100/(questions.size()*(maxLevel-1)), total, fails);
        }
        
        // Every question at level 4 ends the exercise; the dialog offers a restart or finish, and
        // no new question is shown.
        if (total == questions.size()*(maxLevel-1)) {
        	AlertDialog alertDialog;
    		alertDialog = new AlertDialog.Builder(this).create();
    		alertDialog.setTitle(getResources().getString(R.string.finished_exercise));
    		alertDialog.setMessage(getResources().getString(R.string.try_again));
    		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes_try_again),
       		    new DialogInterface.OnClickListener() {
   		    		public void onClick(DialogInterface dialog, int which) {
   		    			restart();
      		    }
    		});
    		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no_go_menu),
       		    new DialogInterface.OnClickListener() {
   		    		public void onClick(DialogInterface dialog, int which) {
   		    			finish();
      		    }
    		});
    		alertDialog.show();
        } else {
	        if (newQuestion) {
	        	showQuestion();
	        }
        }
	}
	
	/**
	 * Clears the fail count and the stored totals, reshuffles, and gives every question a new
	 * order, level 0 and next 0 in one transaction before asking again.
	 */
	public void restart() {
		fails = 0;
       	exercise.setFallos(0);
       	exercise.setRespuestas(0);
       	exercise.save(this);

		// Barajar las preguntas
       	Collections.shuffle(questions);
       	questions.get(0).beginTransaction();
		for (int i = 0; i < questions.size(); i++) {
        	questions.get(i).setOrden(i+1);
        	questions.get(i).setLevel(0);
        	questions.get(i).setNext(0);
        	questions.get(i).save();
		}
		questions.get(0).endTransaction();
        progress.setPercent(0, 0, 0);					
		showStatistics(true);
	}
}
