package rubikstudio.library.model;

/**
 * Stand-in for the LuckyWheel library's item (the library is not served here): one segment of
 * the wheel, its label and its colour as "#RRGGBB".
 */
public class LuckyItem {
    public String topText;
    public String color;
}
