/*
 * Runs DownLoadImgService for two home tabs while BackendRule's backend is running. It checks that
 * both pictures of each tab land in the tab image folder, named by a running index plus the file
 * name from the URL. A file already in the folder must be deleted.
 */
package com.norsalia.users.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.UpdateResultBean.UpdateResult.HomeTabBean;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownLoadImgServiceTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private static HomeTabBean tab(String title, String picture, String checkedPicture) {
        HomeTabBean bean = new HomeTabBean();
        bean.setTitle(title);
        bean.setPicture(picture);
        bean.setCheckedPicture(checkedPicture);
        return bean;
    }

    @Test
    public void savesBothPicturesOfEachTab() throws Exception {
        File dir = new File(ContactUtils.TAB_IMG_DIR);
        dir.mkdirs();
        // Placed beforehand to show that the service empties the folder.
        File old = new File(dir, "9old.png");
        old.createNewFile();

        ArrayList<HomeTabBean> tabs = new ArrayList<>();
        tabs.add(tab("首页", "tab/home.png", "tab/home_on.png"));
        // The query string is dropped from the saved name, giving 2mine.png.
        tabs.add(tab("我的", "http://img.example/tab/mine.png?v=2", "tab/mine_on.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadImgService.class)
                .putExtra("homeTabBeen", tabs);
        Robolectric.buildService(DownLoadImgService.class, intent).create().startCommand(0, 1);

        // The index counts pictures in order, each tab's picture before its checked picture: 0 and
        // 1 for the first tab, 2 and 3 for the second.
        String[] expected = {"0home.png", "1home_on.png", "2mine.png", "3mine_on.png"};
        // Requires four files, each non-empty, because a file can exist before its bytes are
        // written.
        BackendRule.waitFor(() -> {
            String[] names = dir.list();
            return names != null && names.length == 4 && Arrays.stream(names).allMatch(n -> new File(dir, n).length() > 0);
        });
        String[] names = dir.list();
        // File.list has no set order, so the names are sorted first.
        Arrays.sort(names);
        assertArrayEquals(expected, names);
        assertFalse(old.exists());
    }
}
