/*
 * Plays a sound and shows the romaji of each selected question, then hands its strokes to the
 * drawing view. The view's result callback updates the question's level and countdown, saves it,
 * and after a delay returns to the statistics screen. The inherited fields current, next, fails
 * and questions hold the exercise state shared with ExercisesCommon.
 */
package com.obnolix.helloandroid;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.obnolix.view.DrawResultListener;
import com.obnolix.view.DrawView;
import com.obnolix.view.ProgressView;

import java.util.Timer;
import java.util.TimerTask;

public class WriteHiragana extends ExercisesCommon {
	// En que nivel se muestra la parte a trazar
	private int[] displayByLevel = { 0, 1, 2, 3, 3 };
    private DrawView draw;
    private MediaPlayer mp = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writehiragana);
       
        this.progress = (ProgressView) findViewById(R.id.progress);
		draw = (DrawView) findViewById(R.id.draw);
		draw.setDrawResultListener(new DrawResultListener() {
			public void onResult(boolean good) {
				onDrawResult(good);
			}
		});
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
		current = selectQuestion();
		String str_sound = questions.get(current).getRomaji();
		
		// Reproducir sonido
		if (str_sound.compareTo("do") == 0)
			str_sound = "do_sound";
		// The raw resource is looked up by name, so "do" is mapped to do_sound to match
		// R.raw.do_sound.
		int id_sound = getResources().getIdentifier(str_sound, "raw", getPackageName()); 
		// Any previous player is released before a new one is created, so only one player holds
		// audio resources.
		if (mp != null)
			mp.release();
		mp = MediaPlayer.create(this, id_sound);
		mp.start();
		
		// Conf pantalla
		TextView textView = (TextView) findViewById(R.id.question);
    	textView.setText(questions.get(current).getRomaji());
    	draw.setLines(questions.get(current).getTrazos(), displayByLevel[questions.get(current).getLevel()]);	
    }
    /**
     * Every positive next countdown drops by one (3 becomes 2); zero stays at zero.
     */
    public void onDrawResult(boolean good) {
    	// Actualiza los contadores
    	for (int i = 0; i < questions.size(); i++)
			if (questions.get(i).getNext() > 0)
				questions.get(i).setNext(questions.get(i).getNext() - 1);
    	
    	if (good) {
    		// Falló
    		next = current;	// al siguiente, la proxima vez podrá tocar esta otra vez
    		questions.get(current).setLevel(0);
    		questions.get(current).setNext(0);
    		questions.get(current).save();
    		
    		fails++;
    	} else {
    		// Acertó
    		next = -1;		// al siguiente, la proxima vez NO podrá tocar esta vez
    		// Si llega al final no lo baja
    		if (questions.get(current).getLevel() < maxLevel - 1) {
    			questions.get(current).setLevel(questions.get(current).getLevel() + 1);
    			// next is read from nextByLevel at the level just raised.
    			questions.get(current).setNext(nextByLevel[questions.get(current).getLevel()]);
    			questions.get(current).save();
    		}
    	}
    	// Mostrar estadisticas  
    	final Timer timer = new Timer();
		timer.schedule(new TimerTask() { 
			@Override
			public void run() {
				// The timer thread ends after one run, and showStatistics touches views, so it is
				// posted to the UI thread.
				timer.cancel();
				runOnUiThread(new Runnable() { 
					@Override
					public void run()
					{
						showStatistics(true);
					}
				});
			}
		}, good ? 2000 : 1000);
    }
}
