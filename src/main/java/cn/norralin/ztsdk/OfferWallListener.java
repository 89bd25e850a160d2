/*
 * Callback the offer wall view uses when its back button is pressed.
 */
package cn.norralin.ztsdk;

/**
 * Told when the user leaves the offer wall.
 */
public interface OfferWallListener
{
    void onClosePage();
}
