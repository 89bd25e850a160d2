/*
 * Lets a gallery report each newly selected position to its owner.
 */
package cn.norralin.ztsdk;

/**
 * Told the position a gallery has moved to.
 */
public interface IndexCallback
{
    void onIndex(int index);
}
