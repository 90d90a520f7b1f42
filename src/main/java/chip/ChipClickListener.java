package chip;

/**
 * Told when the user taps a letter or phrase chip in a DragableContainer.
 */
public interface ChipClickListener {
    void onChipClick(ChipView chip);
}
