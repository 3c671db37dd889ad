package app.support;

import com.app.booster.ui.activity.TTCScanAntivirusActivity;
import com.app.booster.ui.activity.TTCTrashAppChangeDialog;

/**
 * The screens shown after a package change: a new or updated app gets the virus scan, an
 * uninstalled app the leftover-files dialog.
 */
public class SceneFactory {

    /** A screen to open and the name of the change that opens it. */
    public static class Scene {
        public final String name;
        public final Class<?> target;

        public Scene(String name, Class<?> target) {
            this.name = name;
            this.target = target;
        }
    }

    public static Scene forPackageAdd(boolean isUpdate) {
        return new Scene(isUpdate ? "package_update" : "package_add", TTCScanAntivirusActivity.class);
    }

    public static Scene forPackageRemove() {
        return new Scene("package_remove", TTCTrashAppChangeDialog.class);
    }
}
