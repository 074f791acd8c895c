/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.r7.rederecord.grid.controller;

public class GridController {

}
