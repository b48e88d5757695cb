/*
 * Start screen: lists three exercise types and shows under each one the progress summed over all
 * exercises of that type. Ejercicio.updateDatabase runs first when the activity is created.
 * Choosing a row opens ChooseHiraganaList with exerciseType set to the row position plus one, and
 * a banner opens a web page. Progress is read again from the database each time a row is drawn,
 * and onResume forces that redraw after the user returns from an exercise.
 */
package com.obnolix.helloandroid;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class HelloAndroid extends ListActivity {
    private ListAdapter m_adapter;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ejercicio.updateDatabase(this);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.main);
        // The order of these three labels fixes the exerciseType 1, 2 or 3 sent on click.
        List<String> values = new ArrayList<String>();
        values.add(getResources().getString(R.string.romaji_hiragana));
        values.add(getResources().getString(R.string.hiragana_romaji));
        values.add(getResources().getString(R.string.write_hiragana));
        m_adapter = new ListAdapter(this,  R.layout.optionslist, values);
        setListAdapter(m_adapter);
        
		findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_VIEW with a web address hands the page to whichever installed app handles
				// links.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://project.example/campaign"));  
				startActivity(intent);
			}
		});
    }

    @Override
    protected void onResume() {
    	// notifyDataSetChanged makes the list redraw, and each redraw reads the totals from the
    	// database again.
    	super.onResume();
    	((ListAdapter)this.getListAdapter()).notifyDataSetChanged();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(this, ChooseHiraganaList.class);
        // ChooseHiraganaList maps type 1 to multiple choice, 2 to WriteResponse and 3 to
        // WriteHiragana.
        i.putExtra("exerciseType", position+1);
        startActivity(i);
    }
    
	private class ListAdapter extends ArrayAdapter<String> {
		
        private List<String> items;
        /**
         * getView needs the context to query the exercises of each row's type.
         */
        private Context context;
	
        public ListAdapter(Context context, int textViewResourceId, List<String> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                this.context = context;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.optionslist, null);
                }
                String o = items.get(position);
                if (o != null) {
                	TextView toptext = (TextView) v.findViewById(R.id.toptext);
                	if (toptext != null) {
                		toptext.setText(o);
                	}
                	
            		// Row position 0..2 maps to type 1..3; the counts of every exercise of that
            		// type are summed into one bar.
            		List<Ejercicio> ejercicios = Ejercicio.getByTipo(context, position+1);
            		int fallos = 0;
            		int preguntas = 0;
            		int respuestas = 0;
            		for (int i=0; i<ejercicios.size(); i++) {
            			fallos = fallos + ejercicios.get(i).getFallos();
            			preguntas = preguntas + ejercicios.get(i).getPreguntas();
            			respuestas = respuestas + ejercicios.get(i).getRespuestas();
            		}
            		
            		ProgressView bottomtext = (ProgressView) v.findViewById(R.id.exerciseProgress);
                    if (bottomtext != null) {
                    	// Same scale as the exercise list, four points per counted question: e.g.
                    	// 30 questions with 60 points give 60*100/120 = 50 percent.
                    	if (preguntas > 0 && respuestas > 0) {
                    		bottomtext.setPercent(respuestas*100/(preguntas*4), respuestas, fallos);
                    	} else {
                    		bottomtext.setPercent(0, 0, 0);
                    	}
                    }
                }
                return v;
        }
	}
}
