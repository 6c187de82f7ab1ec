/*
 * Starts the main screen under Robolectric with native graphics and lets start-up work finish. It
 * then closes the drawer and prints the toolbar, the drawer menu and the two home button texts.
 * Finally it renders the whole window to target/home.png. It asserts nothing and fails only if a
 * view or menu item is missing, or if the image cannot be written.
 */
package com.alravik.clonappmessenger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The start: runs MainActivityDrawer under Robolectric, prints what its screen shows and writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        // The drawer may be open after start-up. Forty frames of 16 ms, stepped with
        // computeScroll, finish its closing so the picture shows home.
        MainActivityDrawer.drawerLayout.closeDrawers();
        for (int i = 0; i < 40; i++) {
            MainActivityDrawer.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: [" + toolbar.getNavigationContentDescription() + "] menu: " + toolbar.getMenu().getItem(0).getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(" | ").append(menu.getItem(i).getTitle());
            // Group items hold submenus, so one level of nesting is flattened into the same list;
            // deeper levels are not walked.
            if (menu.getItem(i).hasSubMenu()) {
                for (int j = 0; j < menu.getItem(i).getSubMenu().size(); j++) {
                    titles.append(" | ").append(menu.getItem(i).getSubMenu().getItem(j).getTitle());
                }
            }
        }
        System.out.println("Drawer:" + titles);
        for (int id : new int[]{R.id.button7, R.id.button6}) {
            System.out.println("Home button: " + ((Button) activity.findViewById(id)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if no target directory exists under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }
}
