/*
 * Lists the movies read from Repository, plus one extra entry that toggles the audio, and opens
 * MovieDetailActivity with the tapped movie's id in the "id" extra. On creation it checks whether
 * the series app package is installed. If it is not, it shows a support area and may show a
 * dialog, both linking to that app's store page. A checkbox in the dialog stores "advertise" in
 * the activity's private preferences, so the dialog stops appearing. Settings are loaded in
 * onCreate and saved in onStop.
 */
package com.jalrorix.startrekmovies;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrorix.startreklib.app.StarTrekActivity;

import java.util.List;

public class MainActivity extends StarTrekActivity implements AdapterView.OnItemClickListener
{
    private static final String STARTREKSERIES_PACKAGE = "com.jalrorix.startrekseries";
    private static final int OPTIONS_MENU = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        loadSettings();
        setupListView();
        
        // The support area and the dialog only make sense while the series app is missing, so an
        // installed package hides the area and skips the dialog.
        if(!isAppInstalled())
        {
            setupSupport(true);
            showAdvertise();
        }
        else
            setupSupport(false);
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        saveSettings();
    }

    private void setupListView()
    {
        // The repository stays open only while the list is built, and is closed once getMovies has
        // copied the rows into Movie objects.
        Repository repository = new Repository(this);
        repository.check();
        repository.open();

        TextView txtTitle = findViewById(R.id.appTitle);
        txtTitle.setText(txtTitle.getText());

        List<Movie> movies = repository.getMovies();
        // Extra list entry that toggles the audio instead of opening a movie
        Movie movie = new Movie();
        // onItemClick tells this entry apart from real movies by this value alone.
        movie.Id = OPTIONS_MENU;
        movie.Title = getResources().getString(R.string.toggle_audio);
        // getMovies returns an ArrayList, so the list can take this extra last entry.
        movies.add(movie);

        MovieAdapter adapter = new MovieAdapter(this, movies);
        ListView listView = findViewById(R.id.listView1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        repository.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
    {
        Movie movie = (Movie) parent.getAdapter().getItem(position);

        if(movie.Id == OPTIONS_MENU)
            toggleAudio();
        else
        {
            // Only real movies play the beep; the audio entry goes straight to toggleAudio.
            playSound(R.raw.computerbeep_50);

            Intent movieDetailActivity = new Intent(this, MovieDetailActivity.class);
            // The "id" key must match the one MovieDetailActivity reads with getInt.
            movieDetailActivity.putExtra("id", movie.Id);
            startActivityForResult(movieDetailActivity, 1);
        }
    }

    /**
     * When enabled, tapping the area opens the store page; otherwise the area is removed from the
     * layout with GONE.
     */
    private void setupSupport(boolean enabled)
    {
        LinearLayout support = findViewById(R.id.support);

        if (enabled)
            support.setOnClickListener(view -> openMarketPage());
        else
            support.setVisibility(LinearLayout.GONE);
    }

    public void showAdvertise()
    {
        // The preference defaults to true, so the dialog appears on every start until the user
        // ticks the checkbox.
        if(!hasAdvertise()) return;

        View checkboxLayout = View.inflate(this, R.layout.advertise_box, null);
        CheckBox checkbox = checkboxLayout.findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The value is stored inverted: a ticked box means "don't show again", so "advertise"
            // becomes false.
            editor.putBoolean("advertise", !isChecked);
            editor.apply();
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Greetings");
        alert.setMessage(R.string.advertise_message);
        alert.setView(checkboxLayout);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setPositiveButton("Yes", (dialog, which) -> {
            openMarketPage();
            dialog.dismiss();
        });
        alert.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        alert.create().show();
    }

    private void openMarketPage()
    {
        // A market: URI is handled by an installed store app. If no activity accepts it,
        // ActivityNotFoundException falls through to the web store address.
        try
        {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + STARTREKSERIES_PACKAGE));
            startActivity(it);
        }
        catch (ActivityNotFoundException anfe)
        {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + STARTREKSERIES_PACKAGE));
            startActivity(it);
        }
    }

    private boolean hasAdvertise()
    {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The default true applies when the key has never been written.
        return preferences.getBoolean("advertise", true);
    }

    private boolean isAppInstalled()
    {
        PackageManager pm = getPackageManager();
        boolean isInstalled;

        try
        {
            // getPackageInfo throws NameNotFoundException when the package is absent; flags 0 ask
            // only for basic info.
            pm.getPackageInfo(STARTREKSERIES_PACKAGE, 0);
            isInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }

        return isInstalled;
    }
}
