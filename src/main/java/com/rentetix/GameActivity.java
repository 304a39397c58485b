/*
 * Runs the Unity player activity as it is, adding nothing.
 */
package com.rentetix;

import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity
{
}
