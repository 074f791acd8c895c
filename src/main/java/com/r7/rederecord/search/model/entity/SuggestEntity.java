/*
 * Pairs a response header with a spellcheck block. Both fields start null and change only through
 * the setters, whose names drop the "Entity" suffix used by the fields.
 */
package com.r7.rederecord.search.model.entity;

public class SuggestEntity {
    
        private ResponseHeaderEntity responseHeaderEntity;
        private SpellcheckEntity spellcheckEntity;
        public ResponseHeaderEntity getResponseHeader() {
                return responseHeaderEntity;
        }
        public void setResponseHeader(ResponseHeaderEntity responseHeaderEntity) {
                this.responseHeaderEntity = responseHeaderEntity;
        }
        public SpellcheckEntity getSpellcheck() {
                return spellcheckEntity;
        }
        public void setSpellcheck(SpellcheckEntity spellcheckEntity) {
                this.spellcheckEntity = spellcheckEntity;
        }
}
