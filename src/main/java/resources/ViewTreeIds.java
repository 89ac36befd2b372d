/*
 * Exposes the generated saved-state-registry-owner view id as a public constant.
 */
package resources;

import com.rendavio.evsadex.R;

public final class ViewTreeIds {
    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
}
