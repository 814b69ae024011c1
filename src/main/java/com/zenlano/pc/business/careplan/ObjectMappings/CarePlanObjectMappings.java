/*
 * Converts care plan JSON models (problems, goals, interventions and their disciplines) into flat
 * lists of persistence objects, one list per kind of record. Each public method walks the nested
 * problem → goal → intervention tree in list order and emits one record per node or per link.
 * Every direct constructor call passes null as its first argument. generatePGIMapping still emits
 * a row for a goal with no interventions, and generateInterventionDisciplineMapping drops repeated
 * intervention/discipline triples. The class holds no state and only exposes static methods.
 */
package com.zenlano.pc.business.careplan.ObjectMappings;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.careplan.CarePlanItemType;
import com.zenlano.pc.business.careplan.CarePlanUtilities;
import com.zenlano.pc.business.careplan.PatientCarePlanProblemSet;
import com.zenlano.pc.business.careplan.json.models.GCarePlanGoal;
import com.zenlano.pc.business.careplan.json.models.GCarePlanIntervention;
import com.zenlano.pc.business.careplan.json.models.GCarePlanProblem;
import com.zenlano.pc.business.careplan.json.models.GDiscipline;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventionDisciplineMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for mapping 
 * Care plan objects to LW objects 
 *
 */
public class CarePlanObjectMappings {


    /**
     * The private constructor stops instances being created, so callers use only the static
     * methods.
     */
    private CarePlanObjectMappings(){
        
    } 
    
   /**
    * Maps each problem one-to-one and keeps the input order. The result list is sized to the input
    * up front; a null input list throws at size().
    */
   public static List<CarePlanProblems> mapProblem(List<GCarePlanProblem> problemsDTO){
       
       List<CarePlanProblems> DTO = new ArrayList<CarePlanProblems>(problemsDTO.size());
              
       for(GCarePlanProblem problem : problemsDTO){
           CarePlanProblems thisProblemDTO = mapProblem(problem);
           DTO.add(thisProblemDTO);// add problem
       }
       return DTO;
   }
    
    /**
     * Copies the problem id, set id and text. The leading constructor argument is left null, as in
     * the goal and intervention mappers below.
     */
    private static CarePlanProblems mapProblem(GCarePlanProblem problemDTO){
        return new CarePlanProblems(null, problemDTO.getProblemId(), problemDTO.getSetId(), problemDTO.getText());
    }
    private static CarePlanGoals mapGoal(GCarePlanGoal gGoal){
        return new CarePlanGoals(null, gGoal.getId(), gGoal.getSetId(), gGoal.getText());
    }
    
    private static CarePlanInterventions mapIntervention(GCarePlanIntervention gIntervention){
        return new CarePlanInterventions(null, gIntervention.getId(), gIntervention.getSetId(), gIntervention.getText());
    }
    
    /**
     * Produces one goal record per goal, in order. getGoals calls this once for each problem's
     * goal list.
     */
    public static List<CarePlanGoals> mapGoals(List<GCarePlanGoal> gGoals){
        
        List<CarePlanGoals> DTOs = new ArrayList<CarePlanGoals>(gGoals.size());
        
        for(GCarePlanGoal gGoal : gGoals){
            
            CarePlanGoals DTO = mapGoal(gGoal);
            DTOs.add(DTO);
        }
        return DTOs;
    }
    
    /**
     * Flattens the interventions of every goal of every problem into one list, ordered by problem
     * and then by goal. For example, 2 problems, each with 1 goal of 3 interventions, give 6
     * records.
     */
    public static List<CarePlanInterventions> mapInterventions(List<GCarePlanProblem> gProblems){
        
        List<CarePlanInterventions> DTOs = new ArrayList<CarePlanInterventions>();
        for(GCarePlanProblem gProblem : gProblems){
            
            List<CarePlanInterventions> thisDTOs = mapIntervention(gProblem);
            DTOs.addAll(thisDTOs);
        }
        
        return DTOs;
    }
    /**
     * Goal and intervention lists are iterated directly, so a problem's goals and each goal's
     * interventions must be non-null here, unlike in createMappings.
     */
    private static List<CarePlanInterventions> mapIntervention(GCarePlanProblem gProblem){
        
        List<CarePlanInterventions> DTOs = new ArrayList<CarePlanInterventions>();
        List<GCarePlanGoal> goals = gProblem.getGoals();
        for(GCarePlanGoal gGoal : goals){
            List<GCarePlanIntervention> interventions = gGoal.getInterventions();
            for(GCarePlanIntervention gIntervention : interventions)
            {
                CarePlanInterventions DTO = mapIntervention(gIntervention);
                DTOs.add(DTO);
            }
        }
        
        return DTOs;
    }
    /**
     * Concatenates the goal records of all problems by passing each problem's goal list to
     * mapGoals.
     */
    public static List<CarePlanGoals> getGoals(List<GCarePlanProblem> gCarePlanProblems){
        
        List<CarePlanGoals> dTOGoals = new ArrayList<CarePlanGoals>();
        
        for(GCarePlanProblem problem : gCarePlanProblems){
            
            List<GCarePlanGoal> goals = problem.getGoals();
            
            List<CarePlanGoals> dTOThisGoals = mapGoals(goals);
            dTOGoals.addAll(dTOThisGoals);
        }
        
        return dTOGoals;
    }

     /**
      * Builds one CarePlanMapping per goal/intervention pair, each tagged with its problem id. For
      * example, problem 7 with goal A (interventions X, Y) and goal B (none) yields (A,X,7),
      * (A,Y,7) and (B,null,7).
      */
     public static List<CarePlanMapping> generatePGIMapping(List<GCarePlanProblem> gCarePlanProblems){
                
        List<CarePlanMapping> dTOMapping = new ArrayList<CarePlanMapping>();
        
        for(GCarePlanProblem problem : gCarePlanProblems)
        {
            // Create mapping for each goal/intervention for this problem            
            List<CarePlanMapping> mapping = createMappings(problem);
            dTOMapping.addAll(mapping);
        }
        return dTOMapping;        
    }
     
     private static List<CarePlanMapping> createMappings(GCarePlanProblem problem){
         
         List<CarePlanMapping> mappingProblem = new ArrayList<CarePlanMapping>();
         List<GCarePlanGoal> goalsDTO = problem.getGoals();
         
         // Build mapping for each goal/intervention
         for(GCarePlanGoal gGoal : goalsDTO){
                        
             // A goal with a null or empty intervention list still gets one row, with null
             // intervention id and set id, so that goal stays linked to its problem.
             if(Utilities.isNullOrEmpty(gGoal.getInterventions())){
                
                 CarePlanMapping  faultyDTO = new CarePlanMapping(null, gGoal.getId(), gGoal.getSetId(), null, null, problem.getProblemId());
            
                 mappingProblem.add(faultyDTO);
             }
              else{
             
             // Only goals that have interventions reach the two-argument overload, so its own
             // empty-list guard does not fire on this path.
             List<CarePlanMapping> mapping = createMappings(problem, gGoal);
            
             mappingProblem.addAll(mapping);
            }
         }
         
         return mappingProblem;
     }
     
     private static List<CarePlanMapping> createMappings(GCarePlanProblem problem, GCarePlanGoal Goal){
         
         List<CarePlanMapping> listMapping = new ArrayList<CarePlanMapping>();
         
         List<GCarePlanIntervention> interventionsDTO = Goal.getInterventions();
         
         // Returns an empty list for a null or empty intervention list instead of iterating it.
         if(Utilities.isNullOrEmpty( interventionsDTO)) return listMapping;
         
         for(GCarePlanIntervention gIntervention : interventionsDTO){
             CarePlanMapping DTOMapping = new CarePlanMapping(null, Goal.getId(), Goal.getSetId(), gIntervention.getId(), gIntervention.getSetId(), problem.getProblemId());
             listMapping.add(DTOMapping);
         }
         
         return listMapping;
     }
    
    /**
     * Emits one row per distinct (intervention id, intervention set id, discipline id) across the
     * whole tree, in first-seen order. Each candidate is checked against every row built so far,
     * so the work grows with the square of the output size. Discipline lists must be non-null.
     */
    public static List<CarePlanInterventionDisciplineMapping> generateInterventionDisciplineMapping( List<GCarePlanProblem> gCarePlanProblems){
         
         List<CarePlanInterventionDisciplineMapping> DTOs = new ArrayList<CarePlanInterventionDisciplineMapping>();
         
         for(GCarePlanProblem gCarePlanProblem : gCarePlanProblems){
             
             
            List<GCarePlanGoal> goalsDTO = gCarePlanProblem.getGoals(); 
             
            for(GCarePlanGoal gGoal : goalsDTO){
                
                List<GCarePlanIntervention> interventionsDTO = gGoal.getInterventions();
                
                for(GCarePlanIntervention gIntervention : interventionsDTO){
                    
                    List<GDiscipline> disciplines = gIntervention.getDisciplines();
                    
                     for(GDiscipline gDiscipline : disciplines){
                         // make sure the discipline is not yet in the list.
                         if (!exists(gIntervention.getId(), gIntervention.getSetId(), gDiscipline.getId(), DTOs)){                                                     
                   
                        CarePlanInterventionDisciplineMapping dto = 
                                new CarePlanInterventionDisciplineMapping(null, gIntervention.getId(), gIntervention.getSetId(), gDiscipline.getId());
                        DTOs.add(dto);
                     }
                   
                }
             }
         }
         }
         
         return DTOs;
     }
/**
 * Returns true when a row in the list matches all three ids. Matching only the intervention id and
 * discipline would merge interventions that come from different sets.
 */
private static boolean exists(int interventionid, int interventionSetID,int disciplineid, List<CarePlanInterventionDisciplineMapping> list){
    for(CarePlanInterventionDisciplineMapping dto : list){
        if(dto.getDisciplineid() == disciplineid && dto.getInterventionid() == interventionid && dto.getInterventionSetId() == interventionSetID){
            return true;
        }
    }
    return false;
}
    /**
     * Builds problem objects from problem sets through CarePlanUtilities.newInstance, passing the
     * Problem type, the text, the id and null. The cast assumes that newInstance returns a
     * CarePlanProblems for the Problem type.
     */
    public static List<CarePlanProblems> convertProblems(List<PatientCarePlanProblemSet> data){
        
        List<CarePlanProblems> dto = new ArrayList<CarePlanProblems>(data.size());
        
        for(PatientCarePlanProblemSet problemSet : data){
            
            CarePlanProblems problemDTO = (CarePlanProblems) CarePlanUtilities.newInstance(
                    CarePlanItemType.Problem,problemSet.getText() ,problemSet.getID(), null);
            dto.add(problemDTO);
        }
        return dto;
    }
}
