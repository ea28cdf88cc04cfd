package app.drama.home;

/**
 * The episode picker of a drama (剧集弹窗): the entries it lists.
 */
public class DramaEpisodeDialog {

    /** One episode: its number (from 1), its cover and whether it is still locked. */
    public static class EpisodeItem {
        public int number;
        public String coverUrl;
        public boolean locked;
    }
}
