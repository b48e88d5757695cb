package com.obnolix.helloandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolix.view.ProgressView;

/**
 * Typing exercise: shows the kana, the user types its romaji and Enter submits the answer.
 */
public class WriteResponse extends ExercisesCommon implements TextView.OnEditorActionListener {
	private MediaPlayer mp = null;
	
   /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writeresponse);
    
        this.progress = (ProgressView) findViewById(R.id.progress);
        showStatistics(true);
    }

    @Override
    protected void onDestroy() {
    	if (mp != null)
    		mp.release();
    	mp = null;
    	super.onDestroy();
    }
    // TODO Este metodo se debería especializar el problema
    protected void showQuestion() {
		current = selectQuestion();
		
		
    	//toggleXXX y showSoftInput parecen hacer lo mismo
    	((EditText)findViewById(R.id.answer)).requestFocus();
    	InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    	//Conf pantalla
    	TextView textView = (TextView) findViewById(R.id.question);
    	textView.setText(questions.get(current).getLetra());
		
    	// Actualiza los contadores
		for (int i = 0; i < questions.size(); i++)
			if (questions.get(i).getNext() > 0)
				questions.get(i).setNext(questions.get(i).getNext() - 1);
		
		// Borrar el texto
		((EditText)findViewById(R.id.answer)).setText("");
        // Abrir el teclado
		inputMethodManager.showSoftInput(((EditText)findViewById(R.id.answer)), InputMethodManager.SHOW_IMPLICIT);
        // Enganchar el evento de pulsacion de ENTER
        ((EditText)findViewById(R.id.answer)).setOnEditorActionListener(this);
        // Mandar al teclado 
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
    }
    /*
     * El método "onEditorAction()" se llama cuando un TextView es editable,
     * y el enter que se pulsa en el teclado virtual.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The sound plays on every submit, right or wrong, so the user always hears the correct
		// reading.
		String str_sound = questions.get(current).getRomaji();
		
		// Reproducir sonido
		if (str_sound.compareTo("do") == 0)
			str_sound = "do_sound";
		int id_sound = getResources().getIdentifier(str_sound, "raw", getPackageName()); 
		if (mp != null)
			mp.release();
		mp = MediaPlayer.create(this, id_sound);
		mp.start();
		
		// Exact, case-sensitive match: extra spaces or capitals count as a wrong answer.
		if (questions.get(current).getRomaji().compareTo(v.getText().toString()) != 0) {
			// Falló
			questions.get(current).setLevel(0);
			questions.get(current).setNext(0);
			questions.get(current).save();
			
			this.fails++;
			// Statistics refresh before the dialog opens; the empty click handler only lets the
			// button dismiss it.
			this.showStatistics(false);
			v.setText("");

			// Popup para indicar cual era la solución
	    	AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(this).create();
	    	alertDialog.setTitle(getResources().getString(R.string.wrong));
	    	alertDialog.setMessage(getResources().getString(R.string.correct_answer) + " " + "\"" + questions.get(current).getRomaji() + "\"");
	    	alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cont_close), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    		}
	    	});
	    	alertDialog.show();
	    	
		} else {
			// Acertó
    		// Si llega al final no lo baja
			if (questions.get(current).getLevel() < maxLevel - 1) {
				questions.get(current).setLevel(questions.get(current).getLevel() + 1);
	    		questions.get(current).setNext(nextByLevel[questions.get(current).getLevel()]);
	    		questions.get(current).save();
			}
			this.showStatistics(true);
		}
		
		// Only Done is reported as handled; other actions fall through to default handling.
		return actionId == EditorInfo.IME_ACTION_DONE;
    }
}
