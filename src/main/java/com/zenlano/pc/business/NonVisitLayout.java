/*
 * Builds the list of actions available outside a visit for a given format, each action pairing a
 * visit group with a visit item. The class cannot be instantiated, and callers get the list
 * through its single static method.
 */
package com.zenlano.pc.business;

import com.zenlano.pc.interfaces.VisitItem;

import java.util.ArrayList;

public class NonVisitLayout
    {
        public static final class NonVisitComponent
        {
            public final VisitLayout.VisitGroup Group;
            public final VisitItem VisitItem;

            // private constructor.  Use getNonVisitActions
            private NonVisitComponent(final VisitLayout.VisitGroup group, final VisitItem visitItem)
            {
                this.Group = group;
                this.VisitItem = visitItem;
            }
        }

        private NonVisitLayout() {} // private ctor

        /**
         * Builds a new list on each call, so a caller can change the result without affecting
         * later calls.
         */
        public static ArrayList<NonVisitComponent> getNonVisitActions(final PCState pcstate,
                NonVisitLayout.NonVisitFormat visitFormat)
        {
            // Visit data will be stored here
            ArrayList<NonVisitComponent> nonVisitActions = new ArrayList<NonVisitComponent>();

            // QI_REPORTING yields five PRN entries in a fixed order, from allergies through
            // medication errors; any other format throws a RuntimeException, and a null format
            // throws a NullPointerException from the switch itself.
            switch (visitFormat)
            {
                case QI_REPORTING:
                    nonVisitActions.add(new NonVisitComponent(VisitLayout.VisitGroup.PRN, VisitItem.Allergies));
                    nonVisitActions.add(new NonVisitComponent(VisitLayout.VisitGroup.PRN, VisitItem.PatientOccurrence));
                    nonVisitActions.add(new NonVisitComponent(VisitLayout.VisitGroup.PRN, VisitItem.Complaint));
                    nonVisitActions.add(new NonVisitComponent(VisitLayout.VisitGroup.PRN, VisitItem.InfectionControl));
                    nonVisitActions.add(new NonVisitComponent(VisitLayout.VisitGroup.PRN, VisitItem.MedErrors));
                    break;

                default:
                    throw new RuntimeException("Unknown VisitFormat: " + visitFormat);
            }

            return nonVisitActions;
        }


        /**
         * Helper grouping (PRN)
         */
        public enum NonVisitGroup
        {
            /**
             * Name holds the display text for the group.
             */
            PRN("PRN");

            final public String  Name;
            private NonVisitGroup(String name) { this.Name = name; }
        }

        public enum NonVisitFormat
        {
            QI_REPORTING,
        }


    }
