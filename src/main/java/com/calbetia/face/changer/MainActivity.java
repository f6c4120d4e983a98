/*
 * Builds the editing screen: ads are set up through the application object, then a grid of sticker
 * tiles, a text button and a done button are all wired to one Custom_Sticker that owns the sticker
 * area. A tile's grid position is used directly as its index into STICKERS, so the adapter and the
 * click listener must be given the same array in the same order.
 */
package com.calbetia.face.changer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The start: a sticker area, a grid of stickers to add to it, a button that adds a text bubble and
 * one that ends editing.
 */
public class MainActivity extends Activity {

    /**
     * Shared by the adapter and the click listener, so a tile at position 1 adds STICKERS[1].
     */
    private static final Integer[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The cast throws ClassCastException unless the manifest's application class is
        // MApplication.
        final MApplication application = (MApplication) getApplication();
        application.initBannerAd(this, null);
        application.initFullpage(this);

        // The three listeners below capture this single instance, so adding and ending edits act
        // on the same sticker area.
        final Custom_Sticker customSticker = new Custom_Sticker(this, findViewById(R.id.sticker_area));
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ImageAdapter(this, STICKERS));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customSticker.addStickerView(STICKERS[position], null);
            }
        });
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customSticker.addBubble();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is switched off before the full-page ad is requested.
                customSticker.setDisableEdit();
                application.showFullpage();
            }
        });
    }
}
