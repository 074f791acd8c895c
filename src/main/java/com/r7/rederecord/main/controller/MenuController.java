package com.r7.rederecord.main.controller;

/**
 * Controller of the tablet menu; MenuAdapter holds a reference to one and calls nothing on it.
 */
public class MenuController {
}
