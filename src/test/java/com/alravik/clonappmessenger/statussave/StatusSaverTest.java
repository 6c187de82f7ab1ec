/*
 * Robolectric tests for the story saver. Status files are written under external storage, and
 * access to WhatsApp's media tree is granted through the drawer's own result handler, backed by
 * FakeExternalStorageDocuments. The tests then open StoriesActivity and check that pictures and
 * videos land on separate pages, and that saving, sharing, viewing and playing each work. The last
 * test covers the saved-stories screen, which is read from the app's own external files directory.
 * Glide and Build.VERSION.SDK_INT are process-wide, so tearDown resets both after every test.
 */
package com.alravik.clonappmessenger.statussave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alravik.clonappmessenger.AppTestSupport;
import com.alravik.clonappmessenger.FakeMediaStore;
import com.alravik.clonappmessenger.MainActivityDrawer;
import com.alravik.clonappmessenger.R;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class StatusSaverTest extends AppTestSupport {
    /**
     * WhatsApp's media folder, relative to external storage. Prefixed with "primary:", it becomes
     * the tree document id that the fake provider maps back to files.
     */
    static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media";
    static final Uri TREE = DocumentsContract.buildTreeDocumentUri(FakeExternalStorageDocuments.AUTHORITY, "primary:" + MEDIA);

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, and SDK_INT is reset to 35 after any test that
        // changes it, such as the Android 10 test, so no test inherits another's state.
        Glide.tearDown();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** WhatsApp's statuses: two pictures, two videos and a file of another kind. */
    static File layOutStatuses(String folder) throws Exception {
        // Statuses live in a hidden .Statuses folder under the given media folder. The Android 10
        // test passes a different folder than the scoped one.
        File statuses = new File(Environment.getExternalStorageDirectory(), folder + "/.Statuses");
        statuses.mkdirs();
        // Later assertions expect two items on each page out of these five files, so one file goes
        // on neither page.
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", "d.gif", "e.opus"}) {
            // Each file's content is its own name in UTF-8. The saving test relies on this to
            // check that the copied bytes belong to the right file.
            Files.write(new File(statuses, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        return statuses;
    }

    /** Grants the tree as the system picker does, through the drawer's own result handler. */
    static MainActivityDrawer grantedDrawer() throws Exception {
        layOutStatuses(MEDIA);
        Robolectric.setupContentProvider(FakeExternalStorageDocuments.class, FakeExternalStorageDocuments.AUTHORITY);
        MainActivityDrawer activity = launch();
        // Request code 404 with RESULT_OK and the tree URI as data is the picker's answer. The
        // first test shows that this persists a grant for TREE.
        activity.onActivityResult(404, Activity.RESULT_OK, new Intent().setData(TREE));
        return activity;
    }

    static StoriesActivity stories(MainActivityDrawer activity) {
        drawer(activity, R.id.nav_storysave);
        StoriesActivity stories = open(activity, StoriesActivity.class);
        idle(100);
        return stories;
    }

    static View item(RecyclerView page, int position) {
        // An exact 1080 by 1920 measure and layout pass makes the RecyclerView create and bind its
        // view holders. Without it, findViewHolderForAdapterPosition has nothing to return.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        return page.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void storySaverAsksForWhatsAppsFolderThenOpensStories() throws Exception {
        layOutStatuses(MEDIA);
        Robolectric.setupContentProvider(FakeExternalStorageDocuments.class, FakeExternalStorageDocuments.AUTHORITY);
        MainActivityDrawer activity = launch();
        drawer(activity, R.id.nav_storysave);
        // With no tree granted yet, the drawer item shows this dialog instead of opening stories.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imageView).performClick();
        Intent picker = next(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker is pointed at WhatsApp's media folder: the tree id of its initial URI equals
        // TREE's last path segment.
        assertEquals(TREE.getLastPathSegment(), DocumentsContract.getTreeDocumentId(
                (Uri) picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)));
        // The dialog's other button also starts the picker, and it closes the dialog.
        dialog.findViewById(R.id.button).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, next(activity).getAction());
        assertFalse(dialog.isShowing());

        activity.onActivityResult(404, Activity.RESULT_OK, new Intent().setData(TREE));
        // The grant taken while handling the result is the first persisted permission, and it is
        // for exactly TREE.
        assertEquals(TREE, RuntimeEnvironment.getApplication().getContentResolver().getPersistedUriPermissions().get(0).getUri());
        stories(activity);
    }

    @Test
    public void onAndroid10StoriesListTheStatusFolderOnceStorageIsAllowed() throws Exception {
        layOutStatuses("WhatsApp/Media");
        MainActivityDrawer activity = launch();
        // SDK_INT is lowered only after launch, so the drawer click takes the Android 10 path and
        // asks for storage permission with REQUEST_GROUP_PERMISSION.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        drawer(activity, R.id.nav_storysave);
        assertEquals(MainActivityDrawer.REQUEST_GROUP_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once read and write storage are granted, the folder laid out under WhatsApp/Media is
        // listed and split into two pictures and two videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoriesActivity stories = stories(activity);
        assertEquals(2, stories.pages[0].getAdapter().getItemCount());
        assertEquals(2, stories.pages[1].getAdapter().getItemCount());
        assertEquals("Videos", ((ViewPager) stories.findViewById(R.id.container)).getAdapter().getPageTitle(1));
    }

    @Test
    public void storiesFromTheGrantedTreeAreSplitIntoPicturesAndVideos() throws Exception {
        StoriesActivity stories = stories(grantedDrawer());
        assertEquals(2, stories.pages[0].getAdapter().getItemCount());
        assertEquals(2, stories.pages[1].getAdapter().getItemCount());
    }

    @Test
    public void savingAStatusPublishesItToDownloads() throws Exception {
        // FakeMediaStore is registered under the MediaStore authority before the stories open, so
        // saving records its rows and bytes there.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        StoriesActivity stories = stories(grantedDrawer());
        View picture = item(stories.pages[0], 0);
        picture.findViewById(R.id.save_picture).performClick();
        idle(100);
        // The first saved item is stored with this relative path under Downloads.
        assertEquals("Download/ClonappStorySaved", media.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        ArrayList<View> saved = new ArrayList<>();
        // The test only requires that some view in the window shows "Story Saved!"; it does not
        // check which kind of view.
        stories.getWindow().getDecorView().findViewsWithText(saved, "Story Saved!", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(saved.isEmpty());

        item(stories.pages[1], 0).findViewById(R.id.save_video).performClick();
        String name = media.rows.get(1).getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Because each status file holds its own name, matching the stored bytes against
        // DISPLAY_NAME shows the video was copied from the matching source. This holds only while
        // the saved name is the source file's name.
        assertEquals(name, new String(media.bytes(1), StandardCharsets.UTF_8));
    }

    @Test
    public void sharingAStatusGoesThroughTheChooser() throws Exception {
        StoriesActivity stories = stories(grantedDrawer());
        item(stories.pages[1], 0).findViewById(R.id.share_pic).performClick();
        Intent send = next(stories).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // "%2F.Statuses%2F" is "/.Statuses/" encoded inside a document id. Finding it shows the
        // shared stream is the status's document URI from the granted tree.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("%2F.Statuses%2F"));
    }

    @Test
    public void tappingAPictureShowsItAndAVideoPlaysIt() throws Exception {
        StoriesActivity stories = stories(grantedDrawer());
        item(stories.pages[0], 0).findViewById(R.id.pictures_thumbnail).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The picture opens in a dialog holding imageView5. Its button8 shares the picture through
        // a chooser.
        assertNotNull(shown.findViewById(R.id.imageView5));
        shown.findViewById(R.id.button8).performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) next(stories).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        item(stories.pages[1], 0).findViewById(R.id.videos_thumbnail).performClick();
        ShowVideo player = open(stories, ShowVideo.class);
        // ShowVideo receives the same kind of tree document URI and starts playing it at once.
        assertTrue(shadowOf(player.videoView).getVideoURIString().contains("%2F.Statuses%2F"));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }

    @Test
    public void savedStoriesListDeleteShareAndPlay() throws Exception {
        // Saved stories are read from Status/Image and Status/Videos under the app's external
        // files directory: here two pictures and one video.
        File images = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Status/Image");
        File videos = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Status/Videos");
        images.mkdirs();
        videos.mkdirs();
        Files.write(new File(images, "x.jpg").toPath(), new byte[]{1});
        Files.write(new File(images, "y.png").toPath(), new byte[]{2});
        Files.write(new File(videos, "z.mp4").toPath(), new byte[]{3});
        SavedStories saved = Robolectric.buildActivity(SavedStories.class).setup().get();
        idle(100);
        // The pictures list is a static field on SavedPictures, which is why the test reaches it
        // through the class and not the activity.
        assertEquals(2, SavedPictures.picturesRecyclerView.getAdapter().getItemCount());

        item(SavedPictures.picturesRecyclerView, 0).findViewById(R.id.delete_picture).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deletion happens only after the confirmation dialog's positive button is pressed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // Deleting removes the file from disk and drops its row from the list, leaving one of
        // each.
        assertEquals(1, images.list().length);
        assertEquals(1, SavedPictures.picturesRecyclerView.getAdapter().getItemCount());

        item(SavedPictures.picturesRecyclerView, 0).findViewById(R.id.share_pic2).performClick();
        Intent send = next(saved).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared picture goes out as a content URI under the app's own provider authority
        // rather than as a file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.alravik.clonappmessenger.provider/"));

        // In the videos list, the thumbnail view still carries the id pictures_thumbnail.
        item(SavedVideos.videosRecyclerView, 0).findViewById(R.id.pictures_thumbnail).performClick();
        ShowVideo player = open(saved, ShowVideo.class);
        assertTrue(shadowOf(player.videoView).getVideoURIString().endsWith("z.mp4"));
    }
}
