/*
 * Holds one list entry: an int resource id, which exit_app_adpter decodes into a bitmap, and the
 * name shown beside it.
 */
package valnenor.squaritosquareart.module;

public class exit_app_module  {

    private int exit_app_img;
    private String exit_app_name;

    public exit_app_module(int exit_app_img, String exit_app_name) {
        this.exit_app_img = exit_app_img;
        this.exit_app_name = exit_app_name;
    }

    public int getExit_app_img() {
        return exit_app_img;
    }

    public void setExit_app_img(int exit_app_img) {
        this.exit_app_img = exit_app_img;
    }

    public String getExit_app_name() {
        return exit_app_name;
    }

    public void setExit_app_name(String exit_app_name) {
        this.exit_app_name = exit_app_name;
    }
}
