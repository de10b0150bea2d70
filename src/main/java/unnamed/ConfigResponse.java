/*
 * Models the config server's answer as nested lists down to the sending settings for each kind of
 * app. The private fields have no setters, so only a reader that writes fields directly fills
 * them. A list the answer leaves out stays null and a number stays 0, so callers check for null
 * before walking down the tree.
 */
package unnamed;

import java.util.List;

/**
 * The config server's answer: the log SDK's sending rules for each kind of app.
 */
public class ConfigResponse {
    private List<ConfigItem> data;

    public List<ConfigItem> getData() {
        return data;
    }

    /**
     * One entry of data, holding its own list of AppConfig values.
     */
    public static class ConfigItem {
        private List<AppConfig> values;

        public List<AppConfig> getValues() {
            return values;
        }

        /**
         * Holds one PriorityConfig for each of four kinds of app. A kind the answer leaves out
         * stays null.
         */
        public static class AppConfig {
            private PriorityConfig zcy;
            private PriorityConfig supplier;
            private PriorityConfig food;
            private PriorityConfig integration;

            public PriorityConfig getZcy() {
                return zcy;
            }

            public PriorityConfig getSupplier() {
                return supplier;
            }

            public PriorityConfig getFood() {
                return food;
            }

            public PriorityConfig getIntegration() {
                return integration;
            }

            /**
             * Sending settings for one kind of app. sendRepeat is the only long here,
             * sendThreshold and pageSize are ints, and priorityLists holds the tables that give
             * events a priority.
             */
            public static class PriorityConfig {
                private long sendRepeat;
                private int sendThreshold;
                private int pageSize;
                private PriorityLists priorityLists;

                public long getSendRepeat() {
                    return sendRepeat;
                }

                public int getSendThreshold() {
                    return sendThreshold;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public PriorityLists getPriorityLists() {
                    return priorityLists;
                }

                /**
                 * Gives an event a priority in three ways: by its type string, by its position
                 * string, or by pairing an old priority number with a new one.
                 */
                public static class PriorityLists {
                    private List<TypePriority> types;
                    private List<PositionPriority> positions;
                    private List<OldPriority> priorities;

                    public List<TypePriority> getTypes() {
                        return types;
                    }

                    public List<PositionPriority> getPositions() {
                        return positions;
                    }

                    public List<OldPriority> getPriorities() {
                        return priorities;
                    }

                    /**
                     * Pairs one type string with its priority number.
                     */
                    public static class TypePriority {
                        private String type;
                        private int priority;

                        public String getType() {
                            return type;
                        }

                        public int getPriority() {
                            return priority;
                        }
                    }

                    public static class PositionPriority {
                        private String position;
                        private int priority;

                        public String getPosition() {
                            return position;
                        }

                        public int getPriority() {
                            return priority;
                        }
                    }

                    /**
                     * A pair of priority numbers, old and new, kept exactly as the answer gave
                     * them.
                     */
                    public static class OldPriority {
                        private int oldPriority;
                        private int newPriority;

                        public int getOldPriority() {
                            return oldPriority;
                        }

                        public int getNewPriority() {
                            return newPriority;
                        }
                    }
                }
            }
        }
    }
}
