/*
 * Groups the glossary sections: registration, back-button, entry, voting and template texts.
 */
package com.renmenix.record.model;

public class Glossary {

    public Registration registration;
    public AppButtons appbuttons;
    public Entry entry;
    public Voting voting;
    public Templates templates;

}
