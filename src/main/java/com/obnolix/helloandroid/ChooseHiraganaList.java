/*
 * Lists the exercises of one type, given by the "exerciseType" extra, and opens the chosen one in
 * the activity that matches that type. Exercises are loaded from the database through
 * Ejercicio.getByTipo in onCreate, and loaded again in onResume so that progress saved inside an
 * exercise shows when the user comes back. OrderAdapter draws each row: it takes the row title
 * from a string resource named after the exercise and fills a ProgressView from the exercise's
 * stored counts.
 */
package com.obnolix.helloandroid;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolix.learnexperiment.model.Ejercicio;
import com.obnolix.view.ProgressView;

import java.util.List;

public class ChooseHiraganaList extends ListActivity {
	private int exerciseType;
	private OrderAdapter m_adapter;
	private List<Ejercicio> ejercicios;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Assumes the launching intent carries extras; HelloAndroid sends 1, 2 or 3 here.
        exerciseType = this.getIntent().getExtras().getInt("exerciseType");

        setContentView(R.layout.list);
        ejercicios = Ejercicio.getByTipo(this, exerciseType);
        m_adapter = new OrderAdapter(this,  R.layout.optionslist, ejercicios);
        setListAdapter(m_adapter);        
    }
    
    
    @Override
    protected void onResume() {
    	// Rows are redrawn from a fresh database read, so counts saved while another activity was
    	// in front appear; only the adapter's list is replaced, and clicks still index the list
    	// loaded in onCreate.
    	super.onResume();
        ((OrderAdapter)this.getListAdapter()).setItems(Ejercicio.getByTipo(this, exerciseType));
    	((OrderAdapter)this.getListAdapter()).notifyDataSetChanged();
    }


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i;
		// Type 1 opens the multiple-choice activity, type 2 WriteResponse and any other value
		// WriteHiragana; the next activity reads the exercise id, not the row position.
		if (exerciseType == 1) {
	        i = new Intent(this, ChooseOptions.class);
		} else if (exerciseType == 2) {
			i = new Intent(this, WriteResponse.class);
		} else {
			i = new Intent(this, WriteHiragana.class);
		}
		i.putExtra("exercise", ejercicios.get(position).getId());
		startActivity(i);
	}

	private class OrderAdapter extends ArrayAdapter<Ejercicio> {
	
        private List<Ejercicio> items;
	
        public OrderAdapter(Context context, int textViewResourceId, List<Ejercicio> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        public void setItems(List<Ejercicio> items) {
        	this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.optionslist, null);
                }
                Ejercicio o = items.get(position);
                if (o != null) {
                	TextView toptext = (TextView) v.findViewById(R.id.toptext);
                	if (toptext != null) {
                		Log.d("showMenu", o.getNombre());
                		Log.d("showMenu", ""+getResources().getIdentifier(o.getNombre(), "string", getPackageName()) );
                		Log.d("showMenu", getResources().getString(getResources().getIdentifier(o.getNombre(), "string", getPackageName())));
                		// The stored exercise name is used as the name of a string resource, so
                		// every name needs a matching string entry.
                		toptext.setText(getResources().getString(getResources().getIdentifier(o.getNombre(), "string", getPackageName())));
                	}
                	ProgressView bottomtext = (ProgressView) v.findViewById(R.id.exerciseProgress);
                    if (bottomtext != null) {
                    	// Full progress is four points per question, e.g. 10 questions with 20
                    	// points give 20*100/40 = 50 percent; zero counts skip the division and
                    	// show an empty bar.
                    	if (o.getPreguntas() > 0 && o.getRespuestas() > 0) {
                    		bottomtext.setPercent(o.getRespuestas()*100/(o.getPreguntas()*4), o.getRespuestas(), o.getFallos());
                    	} else {
                    		bottomtext.setPercent(0, 0, 0);
                    	}
                    }
                }
                return v;
        }
	}
}
