/*
 * Declares an empty class with no fields or methods.
 */
package com.r7.rederecord.myprograms.controller;

public class MyProgramsQueueController {
}
