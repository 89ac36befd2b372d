/*
 * Checks the generated view binding for the fragment_home layout. inflate must map each field to
 * the view with its id. bind on a tree that lacks a required view must throw a
 * NullPointerException naming the full resource id.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.rendavio.evsadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeBindingTest {

    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void bindsTheViewsOfItsLayout() {
        FragmentHomeBinding binding = FragmentHomeBinding.inflate(LayoutInflater.from(context), null, false);
        View root = binding.getRoot();

        // The root view itself is exposed as frameRoot.
        assertSame(root, binding.frameRoot);
        assertSame(root.findViewById(R.id.recycler_history), binding.recyclerHistory);
        // Field names do not simply echo ids: ivExternalStorage maps to iv_extenal_storage as
        // spelled, and textView maps to textView26.
        assertSame(root.findViewById(R.id.iv_extenal_storage), binding.ivExternalStorage);
        assertSame(root.findViewById(R.id.textView26), binding.textView);
    }

    @Test
    public void reportsTheFirstMissingView() {
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_home, null, false);
        View history = root.findViewById(R.id.recycler_history);
        ((ViewGroup) history.getParent()).removeView(history);

        NullPointerException e = assertThrows(NullPointerException.class, () -> FragmentHomeBinding.bind(root));
        assertEquals("Missing required view with ID: com.rendavio.evsadex:id/recycler_history", e.getMessage());
    }
}
