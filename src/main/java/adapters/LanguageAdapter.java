/*
 * Shows each language's name only: thumbOf returns null, so ItemAdapter never loads an image for
 * it.
 */
package adapters;

import model.LanguageEntity;

/**
 * The languages, by name.
 */
public class LanguageAdapter extends ItemAdapter<LanguageEntity> {
    @Override
    protected String thumbOf(LanguageEntity item) {
        return null;
    }

    @Override
    protected String textOf(LanguageEntity item) {
        return item.language;
    }
}
