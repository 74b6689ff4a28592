package com.belvaza;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Garage-tag main screen, opened by the splash once the masters are stored: manufacturers,
 * garages and states from the local BelvaZa database.
 */
public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bz_main_activity);
		InitData();
	}

	/**
	 * Reloads the pickers from the masters the splash downloaded.
	 */
	public void InitData() {
		SQLiteDatabase database = openOrCreateDatabase("BelvaZa", Context.MODE_PRIVATE, null);
		try {
			fillSpinner(database, "SELECT ManufactureName FROM Manufacture", R.id.bz_manufacture);
			fillSpinner(database, "SELECT GarageName FROM GarageList", R.id.bz_garage);
			fillSpinner(database, "SELECT StateName FROM StateList", R.id.bz_state);
		} finally {
			database.close();
		}
	}

	private void fillSpinner(SQLiteDatabase database, String sql, int spinnerId) {
		List<String> names = new ArrayList<String>();
		try {
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
		} catch (SQLiteException e) {
			// that master has not been downloaded yet
			Log.d(TAG, e.getMessage());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(spinnerId)).setAdapter(adapter);
	}
}
