/*
 * Top of the server DATA payload, grouping version, general and glossary sections.
 */
package com.renmenix.record.model;

public class Dictionary {

    public Version version;
    public General general;
    public Glossary glossary;
}
