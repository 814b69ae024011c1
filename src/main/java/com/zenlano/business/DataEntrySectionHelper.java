package com.zenlano.business;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

import java.util.HashMap;
import java.util.Objects;

/**
 * Shows and hides collapsible sections of a view, keeping each section's body and bar icon in step
 * with its expanded state.
 */
public final class DataEntrySectionHelper {
	private IBasePresenter _presenter;

	/**
	 * Keyed by section bar ID; adding the same ID again replaces the old section.
	 */
	private final HashMap<Integer, Section> _sectionList = new HashMap<Integer, Section>();

	private boolean _mutuallyExclusive = false;

	private final int ExpandedIconID;
	private final int CollapsedIconID;

	public DataEntrySectionHelper(final int expandedIconID,
			final int collapsedIconID) {
		this.ExpandedIconID = expandedIconID;
		this.CollapsedIconID = collapsedIconID;
	}

	public IBaseView getView() {
		if (_presenter != null)
			return _presenter.getView();

		return null;
	}

	/**
	 * Set or update the presenter for this helper.
	 * 
	 * @param presenter
	 *            The current presenter for this view. Should not be null.
	 */
	public void setPresenterWithView(final IBasePresenter presenter) {
		// Every section is redrawn at once, and updateSectionVisuals needs a view, so a null
		// presenter is rejected here.
		Objects.requireNonNull(presenter);

		_presenter = presenter;

		// Refresh the visuals of all sections
		for (final Section section : _sectionList.values())
			updateSectionVisuals(section);
	}

    /**
     * No visuals are drawn yet; setPresenterWithView or toggleSection draws them.
     */
    public void addSection(final int sectionBarID,
                           final int sectionBarIconID,
                           final int bodyID,
                           final boolean expanded)
    {
        _sectionList.put(sectionBarID, new Section(sectionBarID, sectionBarIconID, bodyID, expanded));
    }

    /**
     * Clears all sections from the handler
     */
    public void clearSections() { _sectionList.clear(); }

	/**
	 * Set this to true if only one section should be able to be expanded at a
	 * time (the previous one will collapse when you touch a new one)
	 * 
	 * @param val
	 *            true indicates exclusive, false means multiple can be expanded
	 *            at once.
	 */
	public void setMutuallyExclusive(final boolean val) {
		_mutuallyExclusive = val;
	}

	/**
	 * An unknown ID gives a null section and a NullPointerException.
	 */
	public void toggleSection(final int sectionBarID) {
		final Section section = _sectionList.get(sectionBarID);

		section.setExpanded(!section.getExpanded());

		updateSectionVisuals(section);

		// Only runs after a toggle, so sections added already expanded while exclusive may stay
		// open together.
		if (_mutuallyExclusive)
			enforceMutualExclusiveness(section);
	}

	private void updateSectionVisuals(final Section section) {
		// Throws if there is no presenter or the presenter has no view yet.
		Objects.requireNonNull(getView());

		if (section.getExpanded()) {
			getView().setVisible(section.BodyID,
					IBaseView.VisibilityType.VISIBLE);
			getView().setImage(section.SectionBarIconID, this.ExpandedIconID);
		} else {
			getView().setVisible(section.BodyID, IBaseView.VisibilityType.GONE);
			getView().setImage(section.SectionBarIconID, this.CollapsedIconID);
		}
	}

	private void enforceMutualExclusiveness(final Section changedSection) {
		// Only an expand closes the others; collapsing one leaves the rest as they are.
		if (changedSection.getExpanded()) {
			for (Section section : _sectionList.values()) {
				if (section != changedSection) {
					section.setExpanded(false);
					updateSectionVisuals(section);
				}
			}
		}
	}

	/**
	 * Helper class for a collapsable/expandable "section" of the view
	 */
	private static class Section {
		/**
		 * The body of the section that is shown or hidden when it is toggled
		 */
		public final int BodyID;

		/**
		 * The ID of an icon that shows the user the expandable/collapsable
		 * nature of this section. The expanded and collapsed icons specified
		 * in the constructor of DataEntrySectionHelper are reused for each icon
		 */
		public final int SectionBarIconID;

		public Section(final int sectionBarID, final int sectionBarIconID, final int bodyID, final boolean expanded) {
			BodyID = bodyID;
			SectionBarIconID = sectionBarIconID;
			_expanded = expanded;
		}

		public void setExpanded(final boolean val) {
			_expanded = val;
		}


		public boolean getExpanded() {
			return _expanded;
		}

		private boolean _expanded;
	}
}
