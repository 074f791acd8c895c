/*
 * Declares an empty class with no fields or methods.
 */
package com.r7.rederecord.commom.video.controller;

public class VideoController {
}
